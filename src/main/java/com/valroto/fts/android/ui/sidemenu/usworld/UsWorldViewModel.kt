/*
 * Drives the US & World landing screen. On start it logs a screen-view event and hands every
 * loaded station state to ConfigStateCollector. loadContent moves uiState to Loading and then to
 * Ready or Error. On success it builds a parcelable play list from the result's streams and
 * navigates to the watch screen. On failure it passes the error to the network error delegate.
 * Status is exposed both raw and as a loading Boolean.
 */
package com.valroto.fts.android.ui.sidemenu.usworld

import android.content.Context
import android.os.Bundle
import com.valroto.android.video.player.ParcelablePlayItemParameters
import com.valroto.fts.android.R
import hc.AnalyticsTracker
import kc.PlayerFactory
import kc.PlayerRequest
import kc.SearchResultPage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mc.ConfigInteractor
import mc.StationState
import navigation.NavigationCommand
import network.NetworkErrorDelegate
import oc.ConfigState
import va.ScreenRouter
import xa.BaseViewModel

class UsWorldViewModel(
    screenRouter: ScreenRouter,
    val configInteractor: ConfigInteractor,
    val networkErrorDelegate: NetworkErrorDelegate,
) : BaseViewModel(screenRouter) {
    val statusFlow: StateFlow<ConfigState> =
        configInteractor.statusRepository().stateFlow

    /**
     * Each collector starts its own collection of the status StateFlow and sees true only while
     * the status is LOADING.
     */
    val mappedStatus: Flow<Boolean> = MappedStatusFlow(configInteractor.statusRepository().stateFlow)
    val analyticsReporter = PlayerFactory()

    val uiState = MutableStateFlow<PlayerFactory.UiState>(PlayerFactory.UiState.Idle)
    val uiStateFlow = uiState.asStateFlow()

    override fun onStart() {
        super.onStart()

        val analyticsParams = listOf(
            AnalyticsTracker.AnalyticsParam(key = "page_type", value = "category landing"),
            AnalyticsTracker.AnalyticsParam(key = "page_content_category", value = "us & world"),
        )

        configInteractor.analyticsTracker().trackEvent(
            AnalyticsTracker.Event.ScreenView,
            "us & world",
            analyticsParams,
        )

        // Filtering to Loaded here is what lets ConfigStateCollector's cast succeed.
        scope.launch {
            configInteractor.state.filterIsInstance<StationState.Loaded>().collect(ConfigStateCollector(this@UsWorldViewModel))
        }
    }

    override suspend fun loadContent(context: Context, searchResultPage: SearchResultPage) {
        // Set before the suspending load so the UI can show progress while it runs.
        uiState.update { PlayerFactory.UiState.Loading }

        when (val result =
            analyticsReporter.load(context, searchResultPage, PlayerRequest.Source.DEFAULT)) {
            is PlayerFactory.Result.Success -> {
                uiState.update { PlayerFactory.UiState.Ready(result.data) }

                // Each stream is wrapped with false as its second argument, keeping the list
                // order.
                val playList: List<ParcelablePlayItemParameters> =
                    result.data.streams.map { stream ->
                        ParcelablePlayItemParameters(
                            stream,
                            false,
                        )
                    }

                val args = Bundle().apply {
                    putParcelableArrayList("streamList", ArrayList(playList))
                    putInt("startIndex", result.data.startIndex)
                }
                screenRouter.navigate(NavigationCommand.Navigate(R.id.watchFragment, args))
            }

            is PlayerFactory.Result.Failure -> {
                // The error is shown with a null second argument, and uiState becomes an Error
                // built with no details from it.
                networkErrorDelegate.show(result.error, null)
                uiState.update {
                    result.error.message
                    PlayerFactory.UiState.Error()
                }
            }
        }
    }

}
