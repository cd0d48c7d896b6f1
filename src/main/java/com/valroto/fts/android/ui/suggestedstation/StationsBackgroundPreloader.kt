/*
 * Starts a background-image preload for each station in an emitted list, and an empty list does
 * nothing.
 */
package com.valroto.fts.android.ui.suggestedstation

import com.valroto.fts.core.network.stations.model.Station
import image.StationImageLoader
import kotlinx.coroutines.flow.FlowCollector

class StationsBackgroundPreloader(
    private val fragment: SuggestedStationFragment
) : FlowCollector<List<Station>> {
    override suspend fun emit(value: List<Station>) {
        // Warm up the background image of every station
        for (station in value)
            // A new StationImageLoader is built for each station in the list, and the fragment is
            // passed to every preload call.
            StationImageLoader(fragment.requireContext())
                .preload(fragment, station.backgroundUrl)
    }
}
