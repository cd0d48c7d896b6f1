/*
 * Builds a feedback mailto link by combining the loaded config's feedback address with the station
 * list, and adds the selected station's city and a platform-based subject.
 */
package com.valroto.fts.android.ui.sidemenu.settings.pager.feedback

import androidx.lifecycle.ViewModel
import jc.Platform
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import mc.ConfigInteractor
import mc.StationState
import zc.StationProvider

class FeedbackViewModel(
    private val configInteractor: ConfigInteractor,
    private val selectedStationProvider: StationProvider
) : ViewModel() {
    /**
     * Emits only while config state is Loaded, so nothing flows until config finishes loading.
     */
    val feedbackEmailFlow: Flow<String> = configInteractor.state
        .filterIsInstance<StationState.Loaded>()
        .map { it.config.emails.feedback }

    /**
     * Emits once the station list is non-empty and an address exists, then again whenever either
     * changes; the selected station is read per emission rather than observed.
     */
    val feedbackUrl: Flow<String> = configInteractor.stationRepository().state
        .filter { it.stations.isNotEmpty() }
        .combine(feedbackEmailFlow) { state, email ->
            state to email
        }
        .map { (state, toEmail) ->
            val selectedCallSign = selectedStationProvider.getStationId()
            // No loaded station with the selected call sign is taken as a station without a city.
            val selectedStation = state.stations.firstOrNull { it.callSign == selectedCallSign }
            // The subject prefix is FireTV only for that platform, otherwise GoogleTV.
            val city = selectedStation?.city

            "mailto:${toEmail}?subject=${if (configInteractor.configHolder().configFlow().value.platform == Platform.FireTV) "FireTV" else "GoogleTV"}%3A%20Feedback&body=%0A%0A%0AStation%3a%20${city?.replace(" ", "%20")}%0AApp%20Version%3A%201.0"
        }
}
