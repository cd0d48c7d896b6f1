package com.valroto.fts.android.ui.sidemenu.settings.pager.terms

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import mc.StationRepository

internal class StationTermsCollector(private val model: TermsSettingsViewModel, private val callSign: String?) :
    FlowCollector<StationRepository.State> {

    override suspend fun emit(value: StationRepository.State) {
        // Throws NoSuchElementException if no station has this call sign, including when the call
        // sign is null.
        val station = value.stations.first { it.callSign == callSign }
        // The update ignores the previous value; the latest matching station's URL wins.
        model._termsUrl.update { station.termsOfServiceUrl }
    }

}
