/*
 * For each loaded station state, prepares the view model's analytics reporter with the station id
 * and tracker, then refreshes the status repository. The cast relies on the caller filtering to
 * Loaded first.
 */
package com.valroto.fts.android.ui.sidemenu.usworld

import kotlinx.coroutines.flow.FlowCollector
import mc.StationState

internal class ConfigStateCollector(private val model: UsWorldViewModel) :
    FlowCollector<StationState> {

    override suspend fun emit(value: StationState) {
        value as StationState.Loaded

        model.analyticsReporter.prepare(
            model.configInteractor.getStationId(),
            model.configInteractor.analyticsTracker(),
        )

        model.configInteractor.statusRepository().refresh()
    }

}
