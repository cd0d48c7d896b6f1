package com.valroto.fts.android.ui.sidemenu.settings.pager.closedcaptions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mc.ConfigInteractor
import zc.StationProvider

internal class ClosedCaptionsViewModel(
    private val configInteractor: ConfigInteractor,
    private val selectedStationProvider: StationProvider
) : ViewModel() {

    /**
     * Starts empty and stays empty until the stations arrive, so observers must
     * treat "" as no URL yet.
     */
    private val _closedCaptioningUrl = MutableStateFlow("")
    val closedCaptioningUrlFlow: StateFlow<String> = _closedCaptioningUrl.asStateFlow()

    init {

        viewModelScope.launch {

            val callSign = selectedStationProvider.getStationId()

            // Re-reads the URL on every station list, so a refreshed station list replaces the value;
            // the URL is empty if the call sign is absent from that list.
            configInteractor.stationRepository().state
                .filter { it.stations.isNotEmpty() }
                .collect { state ->

                    val ccUrl = state.stations
                        .firstOrNull { it.callSign == callSign }?.closedCaptioningUrl ?: ""

                    _closedCaptioningUrl.update { ccUrl }
                }
        }
    }
}
