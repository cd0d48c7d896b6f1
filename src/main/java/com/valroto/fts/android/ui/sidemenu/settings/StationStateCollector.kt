/*
 * Collects station lists and stores each one in the settings view model's pendingAction, so the
 * latest list replaces any earlier one.
 */
package com.valroto.fts.android.ui.sidemenu.settings

import com.valroto.fts.core.network.stations.model.Station
import kotlinx.coroutines.flow.FlowCollector

/** Puts the stations up for the settings screen to preload their backgrounds. */
class StationStateCollector(private val viewModel: SettingsViewModel) : FlowCollector<List<Station>> {
    override suspend fun emit(value: List<Station>) {
        viewModel.pendingAction.value = value
    }
}
