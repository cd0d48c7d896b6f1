package com.valroto.fts.android.ui.sidemenu.settings.pager.terms

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import mc.StationRepository

internal class StationTermsCollector(private val model: TermsSettingsViewModel, private val callSign: String?) :
    FlowCollector<StationRepository.State> {

    override suspend fun emit(value: StationRepository.State) {
        // No station with this call sign, including when the call sign is null, leaves the URL as
        // it is.
        val station = value.stations.firstOrNull { it.callSign == callSign } ?: return
        // The update ignores the previous value; the latest matching station's URL wins.
        model._termsUrl.update { station.termsOfServiceUrl }
    }

}
