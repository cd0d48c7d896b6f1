/*
 * Drives a home screen that loads playable content and then opens a watch screen. When it is
 * built, it collects station call sign updates and reloads config for each non-null one. Each
 * onStart logs a home screen view and starts a collector that runs on every loaded station state:
 * it prepares the content loader with the station id, then refreshes config. loadContent sets
 * uiState to Loading and asks the loader for a result. It then either stores Ready and navigates
 * with the streams, or shows the network error and stores Error.
 */
package com.valroto.fts.android.ui.sidemenu.home

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.valroto.android.video.player.ParcelablePlayItemParameters
import com.valroto.android.video.player.args.StreamMedia
import com.valroto.fts.android.R.id as IdRes
import hc.AnalyticsTracker
import kc.PlayerFactory
import kc.PlayerRequest
import kc.SearchResultPage
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import mc.ConfigInteractor
import mc.StationState
import navigation.NavigationCommand
import network.NetworkErrorDelegate
import oc.ConfigState
import va.ScreenRouter
import xa.BaseViewModel
import zc.StationProvider
import java.util.ArrayList

class HomeViewModel(
    screenRouter: ScreenRouter,
    val configInteractor: ConfigInteractor,
    private val networkErrorDelegate: NetworkErrorDelegate,
    private val stationProvider: StationProvider,
) : BaseViewModel(screenRouter) {

    val stateFlow = configInteractor.config().stateFlow
    /**
     * True while the config status is LOADING and false for any other status; each collector gets
     * its own subscription to the config state flow.
     */
    val filteredState: Flow<Boolean> = FilteredStateFlow(configInteractor.config().stateFlow)

    private val contentLoader = PlayerFactory()
    /**
     * Starts Idle and only loadContent writes to it, so for each call collectors of uiStateFlow
     * see Loading, then Ready or Error.
     */
    private val uiState = MutableStateFlow<PlayerFactory.UiState>(PlayerFactory.UiState.Idle)
    val uiStateFlow = uiState.asStateFlow()

    init {
        viewModelScope.launch {
            stationProvider.stationCallSignFlow.collect(ConfigCollector(this@HomeViewModel))
        }
    }

    override fun onStart() {
        super.onStart()
        val params = listOf(AnalyticsTracker.AnalyticsParam("page_type", "home"))
        configInteractor.analyticsTracker().trackEvent(AnalyticsTracker.Event.ScreenView, "home", params)

        // Every onStart launches its own collector here; filterIsInstance drops every station
        // state except Loaded.
        scope.launch {
            val collector = StateCollector(this@HomeViewModel)
            configInteractor.state.filterIsInstance<StationState.Loaded>().collect(collector)
        }
    }

    override suspend fun loadContent(
        context: Context,
        searchResultPage: SearchResultPage,
    ) {
        // compareAndSet fails only if another write lands between the read and the swap; the loop
        // retries until Loading is stored, whatever the earlier state was.
        while (true) {
            val old = uiState.value
            if (uiState.compareAndSet(old, PlayerFactory.UiState.Loading)) {
                break
            }
        }
        val result = contentLoader.load(context, searchResultPage, PlayerRequest.Source.DEFAULT)
        when (result) {
            is PlayerFactory.Result.Success -> {
                while (true) {
                    val old = uiState.value
                    val swapped = uiState.compareAndSet(old, PlayerFactory.UiState.Ready(result.data))
                    if (swapped) {
                        break
                    } else {
                        continue
                    }
                }
                val response = result.data
                val list = response.streams
                // Each stream becomes one parcelable item with the flag false, in the same order.
                // For 3 streams and a startIndex of 1, the bundle carries a 3-item list and index
                // 1 into it.
                val newList = list.map { it: StreamMedia -> ParcelablePlayItemParameters(it, false) }
                val finalList = ArrayList(newList)
                val bundle = Bundle()
                bundle.putParcelableArrayList("streamList", finalList)
                bundle.putInt("startIndex", response.startIndex)
                // Ready is stored before this navigation, so the UI state already holds the loaded
                // data when the watch screen opens.
                screenRouter.navigate(NavigationCommand.Navigate(IdRes.watchFragment, bundle))
            }
            is PlayerFactory.Result.Failure -> {
                // The error is shown first and the state becomes Error after it; a failed load
                // never navigates.
                networkErrorDelegate.show(result.error, null)
                while (true) {
                    val old = uiState.value
                    val swapped = uiState.compareAndSet(old, PlayerFactory.UiState.Error())
                    if (swapped) {
                        break
                    } else {
                        continue
                    }
                }
            }
        }
    }

    private class FilterCollector(collector: FlowCollector<Boolean>) : FlowCollector<ConfigState> {
        private val collector: FlowCollector<Boolean> = collector

        override suspend fun emit(value: ConfigState) {
            // Maps each config state to true only when its status is LOADING.
            collector.emit(value.status == ConfigState.LOADING)
        }
    }

    private class StateCollector(model: HomeViewModel) : FlowCollector<StationState.Loaded> {
        private val model: HomeViewModel = model

        override suspend fun emit(value: StationState.Loaded) {
            // For each loaded station state, the loader is prepared for the current station id
            // before config is refreshed.
            model.contentLoader.prepare(model.stationProvider.getStationId(), model.configInteractor.analyticsTracker())
            model.configInteractor.config().refresh()
        }
    }

    private class ConfigCollector(model: HomeViewModel) : FlowCollector<String?> {
        private val model: HomeViewModel = model

        override suspend fun emit(value: String?) {
            // Null call signs are skipped; every non-null value received triggers a config reload.
            if (value != null) {
                model.configInteractor.config().reload()
            }
        }
    }

    // Emits whether the status of each config state equals 2.
    private class FilteredStateFlow(source: StateFlow<ConfigState>) : Flow<Boolean> {
        private val source: StateFlow<ConfigState> = source

        /**
         * Each collect subscribes to the source again and wraps the downstream collector in a
         * FilterCollector, which turns each state into a boolean.
         */
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            this.source.collect(FilterCollector(collector))
        }
    }

}
