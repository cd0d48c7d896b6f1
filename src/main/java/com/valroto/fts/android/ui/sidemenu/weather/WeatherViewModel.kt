/*
 * Runs a weather screen. On start it logs a screen-view analytics event. Each non-null config
 * state then prepares the player loader with the station id and refreshes the content source. A
 * second collector copies that source's updates into a content list and a visibility flag.
 * loadContent moves a separate UI-state flow through Loading to Ready or Error, and on success
 * opens the watch screen with the payload's streams packed into a bundle.
 */
package com.valroto.fts.android.ui.sidemenu.weather

import android.content.Context
import android.os.Bundle

import com.valroto.android.video.player.ParcelablePlayItemParameters
import com.valroto.fts.android.R

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import mc.ConfigInteractor
import oc.ConfigState
import kc.SearchResultPage
import kc.PlayerRequest
import kc.PlayerFactory
import hc.AnalyticsTracker
import hc.AnalyticsTracker.AnalyticsParam
import va.ScreenRouter
import navigation.NavigationCommand
import xa.BaseViewModel
import network.NetworkErrorDelegate

class WeatherViewModel(
    screenRouter: ScreenRouter,
    val configInteractor: ConfigInteractor,
    private val networkErrorDelegate: NetworkErrorDelegate
) : BaseViewModel(screenRouter) {

    /**
     * Starts empty. It is replaced as a whole, with a new copy of update.data, and only on LOADED
     * updates, so observers never hold the source's own list.
     */
    private val _contentItems = MutableStateFlow<List<Any>>(ArrayList())
    val contentFlow: StateFlow<List<Any>> = _contentItems.asStateFlow()

    /**
     * Starts true, so the content counts as loading until the first update arrives.
     */
    private val _isVisible = MutableStateFlow<Boolean>(true)
    val isVisibleFlow: StateFlow<Boolean> = _isVisible.asStateFlow()

    private val weatherLoader = PlayerFactory()
    /**
     * Only loadContent writes this flow, and it does not depend on the content list or visibility
     * flows.
     */
    private val _uiState = MutableStateFlow<PlayerFactory.UiState>(PlayerFactory.UiState.Idle)
    val uiStateFlow: StateFlow<PlayerFactory.UiState> = _uiState.asStateFlow()

    override fun onStart() {
        super.onStart()

        val params = listOf(
            AnalyticsParam("page_type", "category landing"),
            AnalyticsParam("page_content_category", "weather")
        )
        configInteractor.analyticsTracker()
            .trackEvent(AnalyticsTracker.Event.ScreenView, "weather", params)

        scope.launch {
            // filterNotNull drops null states, so prepare and refresh run once for every non-null
            // emission, including a repeat of the same state.
            configInteractor.state.filterNotNull().collect {
                weatherLoader.prepare(configInteractor.getStationId(), configInteractor.analyticsTracker())
                configInteractor.getContent().refresh()
            }
        }
        scope.launch {
            configInteractor.getContent().stateFlow.collect { update ->
                // Only status LOADED replaces the item list
                if (update.status == ConfigState.LOADED) {
                    _contentItems.update {
                        ArrayList(update.data)
                    }
                }
                // Visibility follows only the latest update: any status other than LOADING, including LOADED,
                // hides the content, so a list can be replaced and hidden by the same update.
                _isVisible.update { update.status == ConfigState.LOADING }
            }
        }
    }

    override suspend fun loadContent(context: Context, searchResultPage: SearchResultPage) {
                _uiState.update { PlayerFactory.UiState.Loading }
                // Loading is published before the suspending load, so observers see it for the
                // whole wait.
                when (val result = weatherLoader.load(context, searchResultPage, PlayerRequest.Source.WEATHER)) {
                    is PlayerFactory.Result.Success -> {
                // Ready is set before navigation starts, so the state already shows success while
                // the route is taken.
                _uiState.update { PlayerFactory.UiState.Ready(result.data) }
                        goToVideo(result.data)
                    }
                    is PlayerFactory.Result.Failure -> {
                // The error itself goes only to the delegate; the Error state is created empty.
                networkErrorDelegate.show(result.error, null)
                _uiState.update { PlayerFactory.UiState.Error() }
            }
        }
    }

    private fun goToVideo(payload: PlayerFactory.Payload) {

        // Each stream is wrapped with the flag false. For example, three streams with startIndex 1
        // give a bundle holding a list of three items and startIndex 1.
        val streams = payload.streams.map { stream ->
            ParcelablePlayItemParameters(stream, false)
        }
        val extras = Bundle().apply {
            putParcelableArrayList(
                "streamList",
                ArrayList(streams)
            )
            putInt("startIndex", payload.startIndex)
        }

        screenRouter.navigate(
            NavigationCommand.Navigate(
                R.id.watchFragment,
                extras
            )
        )
    }
}
