/*
 * Collects station lists and writes each one into the suggested station view model's _stations,
 * the newest replacing the last.
 */
package com.valroto.fts.android.ui.suggestedstation

import com.valroto.fts.core.network.stations.model.Station
import kotlinx.coroutines.flow.FlowCollector

class ConfigCollector(
    private val viewModel: SuggestedStationViewModel
) : FlowCollector<List<Station>> {
    /**
     * Keeps the latest list of all stations, whose backgrounds the screen preloads.
     */
    override suspend fun emit(value: List<Station>) {
        viewModel._stations.value = value
    }
}
