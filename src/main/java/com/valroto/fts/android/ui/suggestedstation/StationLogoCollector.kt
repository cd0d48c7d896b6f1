/*
 * For each emitted station, loads its logo with Glide and its background with StationImageLoader,
 * then binds the select button to that station.
 */
package com.valroto.fts.android.ui.suggestedstation

import base.StationClickListener
import com.bumptech.glide.Glide
import com.valroto.fts.android.ui.stationLogo
import com.valroto.fts.core.network.stations.model.Station
import image.ProgressBarImageTarget
import image.StationImageLoader
import kotlinx.coroutines.flow.FlowCollector

class StationLogoCollector(
    private val fragment: SuggestedStationFragment
) : FlowCollector<Station> {
    override suspend fun emit(value: Station) {
        val station = value
        // Drawable resource shown while the logo loads and when it fails
        val progressDrawable = stationLogo(station.callSign)
        // One drawable from the call sign serves as both placeholder and error image, and the
        // Glide listener is handed the loading view for this logo load.
        Glide.with(fragment.requireContext())
            .load(station.logoUrl)
            .placeholder(progressDrawable)
            .error(progressDrawable)
            .listener(ProgressBarImageTarget(fragment.binding.stationLoadingView))
            .into(fragment.binding.stationLogo)
        StationImageLoader(fragment.requireContext())
            .loadBackground(
                fragment.binding.stationBackground,
                station.backgroundUrl
            )
        // The click listener is replaced on every emission, so the button always acts on the most
        // recently emitted station.
        fragment.binding.selectStationButton.setOnClickListener(
            StationClickListener(fragment, station)
        )
    }
}
