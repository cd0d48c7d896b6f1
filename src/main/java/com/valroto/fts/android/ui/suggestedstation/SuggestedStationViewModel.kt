/*
 * Runs the suggested-station onboarding screen. On start it logs a screen-view analytics event,
 * then launches three coroutines in the view model's scope, each watching the config interactor's
 * state. When that state is Loaded, the first refreshes the station repository and feeds its
 * provider into a ConfigCollector. The second loads the station selection, and the third passes
 * non-null selection states to a StationSelector. Both collectors receive this view model.
 */
package com.valroto.fts.android.ui.suggestedstation

import com.valroto.fts.core.network.stations.model.Station
import hc.AnalyticsTracker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import mc.ConfigInteractor
import mc.StationState
import va.ScreenRouter
import xa.BaseViewModel
import zc.StationProvider

class SuggestedStationViewModel(
    screenRouter: ScreenRouter,
    val configInteractor: ConfigInteractor,
    val defaultStationProvider: StationProvider
) : BaseViewModel(screenRouter) {
    
    val _state = MutableStateFlow(false)
    val _shouldGoToStationScreen = MutableStateFlow<Any?>(null)
    private val _shouldGoToNextScreen = MutableStateFlow(null)

    val _viewState = MutableStateFlow<List<Any>>(emptyList())
    val viewState: StateFlow<List<Any>> = _viewState.asStateFlow()

    /**
     * Starts true, so anything observing isLoading sees a loading state until some code sets it
     * false.
     */
    val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /** Default once a station is there to suggest. */
    val defaultStation = DefaultStation()

    val _station = MutableStateFlow<Station?>(null)
    val station: StateFlow<Station?> = _station.asStateFlow()

    val _stations = MutableStateFlow<List<Station>>(emptyList())
    val stations: StateFlow<List<Station>> = _stations.asStateFlow()

    class DefaultStation {
        // Every DefaultStation begins Idle, and its flow is independent of the interactor's state.
        val state = MutableStateFlow<StationState>(StationState.Idle)
    }
    
    override fun onStart() {
        super.onStart()

        configInteractor.analyticsTracker().trackEvent(
            event = AnalyticsTracker.Event.ScreenView,
            page = "onboarding||suggested station",
            params = listOf(AnalyticsTracker.AnalyticsParam("page_type", "onboarding"))
        )

        // collect suspends until the provider flow completes, so this coroutine handles no later
        // interactor states meanwhile. The separate launches keep the selection load and selection
        // collection from waiting behind it.
        scope.launch {
            configInteractor.state.collect { appState ->
                if (appState is StationState.Loaded) {
                    configInteractor.stationRepository().refresh()
                    configInteractor.stationRepository().provider.collect(
                        ConfigCollector(this@SuggestedStationViewModel)
                    )
                }
            }
        }
        scope.launch {
            configInteractor.state.collect { appState ->
                if (appState is StationState.Loaded) {
                    // Runs for every Loaded value the state emits, so each repeated Loaded
                    // emission loads the selection again.
                    configInteractor.stationSelection().load()
                }

            }
        }
        scope.launch {
            configInteractor.state.collect { appState ->
                if (appState is StationState.Loaded) {
                    // filterNotNull drops null selection states, so StationSelector only ever
                    // receives actual values.
                    configInteractor.stationSelection().state.filterNotNull()
                        .collect(StationSelector(this@SuggestedStationViewModel))
                }
            }
        }
    }
}
