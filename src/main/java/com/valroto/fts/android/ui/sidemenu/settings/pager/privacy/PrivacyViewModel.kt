/*
 * Exposes the privacy policy URL of the station whose call sign matches the provider's station id.
 * It stays an empty string until a non-empty stations list arrives, or when no station matches.
 */
package com.valroto.fts.android.ui.sidemenu.settings.pager.privacy

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import mc.ConfigInteractor
import zc.StationProvider

class PrivacyViewModel(
    private val configInteractor: ConfigInteractor,
    private val selectedStationProvider: StationProvider,
) : ViewModel() {

    private val _text = MutableStateFlow<String>("")
    val text = _text.asStateFlow()

    init {
        // The selected station's privacy policy, from the stations list.
        viewModelScope.launch {
            // Empty lists are skipped, so the last value is kept. The station id is read again on
            // each emission, so a changed selection only shows after the next stations state.
            configInteractor.stationRepository().state.filter { it.stations.isNotEmpty() }.collect { state ->
                _text.value = state.stations.firstOrNull { it.callSign == selectedStationProvider.getStationId() }?.privacyPolicyUrl ?: ""
            }
        }
    }
}
