/*
 * Exposes the terms-of-service URL of the selected station as a StateFlow that starts empty. On
 * creation it reads the selected station id once, then collects station repository state in
 * viewModelScope, where StationTermsCollector writes the matching station's URL.
 */
package com.valroto.fts.android.ui.sidemenu.settings.pager.terms

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import mc.ConfigInteractor
import qb.StationsCollectorAdapter
import zc.StationProvider

class TermsSettingsViewModel(
    val configInteractor: ConfigInteractor,
    val selectedStationProvider: StationProvider,
) : ViewModel() {

    /**
     * Public and mutable so StationTermsCollector can write to it; readers should use
     * termsUrlState.
     */
    val _termsUrl: MutableStateFlow<String> = MutableStateFlow("")

    val termsUrlState: StateFlow<String> = _termsUrl.asStateFlow()

    init {
        viewModelScope.launch {
            // The id is read only once, so each later emission is matched against this same value.
            val selectedStation = selectedStationProvider.getStationId()
            configInteractor.stationRepository().state.collect(
                StationsCollectorAdapter(StationTermsCollector(this@TermsSettingsViewModel, selectedStation))
            )
        }
    }

}
