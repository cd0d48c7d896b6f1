/*
 * Collects the chosen station and writes three things into the suggested station view model: the
 * station itself, a default-station state reset to Default, and the end of loading.
 */
package com.valroto.fts.android.ui.suggestedstation

import com.valroto.fts.core.network.stations.model.Station
import kotlinx.coroutines.flow.FlowCollector
import mc.StationState

class StationSelector(
    private val viewModel: SuggestedStationViewModel
) : FlowCollector<Station> {
    /**
     * The selected station becomes the suggested one, and loading ends.
     */
    override suspend fun emit(value: Station) {
        viewModel._station.value = value
        viewModel.defaultStation.state.value = StationState.Default
        viewModel._isLoading.value = false
    }
}
