package com.valroto.fts.android.ui.sidemenu.settings.pager.closedcaptions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import config.ConfigInteractor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import providers.StationProvider
import stations.AllStationsInteractor.AllStationsState

internal class ClosedCaptionsViewModel(
    private val configInteractor: ConfigInteractor,
    private val selectedStationProvider: StationProvider
) : ViewModel() {

    /**
     * Starts empty and stays empty until an AllStationsState.Success arrives, so observers must
     * treat "" as no URL yet.
     */
    private val _closedCaptioningUrl = MutableStateFlow("")
    val closedCaptioningUrlFlow: StateFlow<String> = _closedCaptioningUrl.asStateFlow()

    init {

        viewModelScope.launch {

            val callSign = selectedStationProvider.getCallSign()

            // Re-reads the URL on every Success, so a refreshed station list replaces the value;
            // first throws if the call sign is absent from that list.
            configInteractor.allStationsInteractor().state
                .filter { it is AllStationsState.Success }
                .collect { state ->

                    val ccUrl = (state as AllStationsState.Success).stations
                        .first { it.callSign == callSign }.closedCaptioningUrl

                    _closedCaptioningUrl.update { ccUrl }
                }
        }
    }
}
