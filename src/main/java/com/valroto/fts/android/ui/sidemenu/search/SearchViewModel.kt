/*
 * Drives the search screen: query text set through updateQuery starts a repository search whose
 * paged result flow is published in resultsFlow, paging load states reported back through
 * updateLoadState become a UiState, and selecting a result loads play data and navigates to the
 * watch screen. onStart must run first, since it launches the collectors that react to queries and
 * to station loads.
 */
package com.valroto.fts.android.ui.sidemenu.search

import android.content.Context
import android.os.Bundle
import androidx.paging.LoadState
import androidx.paging.PagingData
import com.valroto.android.video.player.ParcelablePlayItemParameters
import com.valroto.fts.android.R
import xa.BaseViewModel
import navigation.NavigationCommand
import va.ScreenRouter
import hc.AnalyticsTracker
import kc.PlayerRequest
import kc.PlayerFactory
import kc.SearchResultPage
import mc.ConfigInteractor
import mc.StationState
import network.NetworkErrorDelegate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

class SearchViewModel(
    screenRouter: ScreenRouter,
    private val configInteractor: ConfigInteractor,
    context: Context,
    private val networkErrorDelegate: NetworkErrorDelegate,
    ): BaseViewModel(screenRouter) {

    private val searchRepository = configInteractor.getSearchRepository()
    /**
     * Resolved once at construction and later filled with the query text through String.format
     * when a load fails.
     */
    private val noResultsMessage = context.getString(R.string.format_we_couldnt_find_a_match)

    /**
     * Starts empty, and empty values are filtered out, so no search runs until a non-empty query
     * is set.
     */
    private val queryText = MutableStateFlow("")
    private val uiState = MutableStateFlow<UiState>(UiState.Idle)
    val uiStateFlow: StateFlow<UiState> = uiState.asStateFlow()

    /**
     * Starts as a flow that emits nothing, so collectors see no pages until the first search
     * replaces it.
     */
    private val results = MutableStateFlow(flowOf<PagingData<SearchResultPage>>())
    val resultsFlow: StateFlow<Flow<PagingData<SearchResultPage>>> = results

    private val listAdapter = PlayerFactory()

    private val mutableFetchState = MutableStateFlow<PlayerFactory.UiState>(PlayerFactory.UiState.Idle)
    val fetchState: StateFlow<PlayerFactory.UiState> = mutableFetchState.asStateFlow()

    override fun onStart() {
        super.onStart()
        val element = AnalyticsTracker.AnalyticsParam("page_type", "search")
        configInteractor.analyticsTracker().trackEvent(AnalyticsTracker.Event.ScreenView, "search", listOf(element))

        // Hands the current stations and tracker to the player factory whenever a loaded state arrives.
        scope.launch {
            configInteractor.state.filterIsInstance<StationState.Loaded>().collect {
                listAdapter.prepare(configInteractor.getStationId(), configInteractor.analyticsTracker())
            }
        }

        // Runs a new search for every entered query and publishes its result flow.
        scope.launch {
            // Because queryText is a StateFlow, setting the same query twice does not start a
            // second search; each distinct non-empty value starts one and replaces the previous
            // result flow, and clearing the query leaves the last results published.
            queryText.filter { it.isNotEmpty() }.collect {
                val searchResult = searchRepository.search(it, scope)
                results.emit(searchResult)
            }
        }
    }

    /**
     * Loads play data for the selected search result and opens the player with it; on failure the
     * network error delegate is informed.
     */
    override suspend fun loadContent(context: Context, searchResultPage: SearchResultPage) {
        // Loading is published before the suspending load and is replaced by Ready or Error when
        // it returns.
        mutableFetchState.value = PlayerFactory.UiState.Loading
        val result = listAdapter.load(context, searchResultPage, PlayerRequest.Source.DEFAULT)

        when (result) {
            is PlayerFactory.Result.Success -> {
                mutableFetchState.value = PlayerFactory.UiState.Ready(result.data)
                val playlist = result.data
                // Each stream is wrapped with false as its second argument so the list can go into
                // the Bundle as parcelables, passed to the watch destination under the keys
                // streamList and startIndex.
                val streams = playlist.streams.map { ParcelablePlayItemParameters(it, false) }
                val bundle = Bundle()
                bundle.putParcelableArrayList("streamList", ArrayList(streams))
                bundle.putInt("startIndex", playlist.startIndex)
                screenRouter.navigate(NavigationCommand.Navigate(R.id.watchFragment, bundle))
            }
            is PlayerFactory.Result.Failure -> {
                networkErrorDelegate.show(result.error, cleanup = null)
                mutableFetchState.value = PlayerFactory.UiState.Error()
            }
        }
    }

    fun updateQuery(query: String) {
        queryText.value = query
    }

    /**
     * Maps the paging load state to a UiState, and NotLoading and Error fall back to Idle when the
     * query is empty; for example, an Error while the query is "jazz" yields Error with the
     * no-match message formatted with "jazz".
     */
    fun updateLoadState (loadState: LoadState) {
        when (loadState) {
            is LoadState.Loading -> {
                uiState.value = UiState.Loading
            }

            is LoadState.NotLoading -> {

                if (queryText.value.isNotEmpty()) {
                    uiState.value = UiState.Searching
                }
                else {
                    uiState.value = UiState.Idle
                }
            }

            is LoadState.Error -> {

                if (queryText.value.isNotEmpty()) {
                    val message = noResultsMessage.format(queryText.value)
                    uiState.value = UiState.Error(message)
                }
                else {
                    uiState.value = UiState.Idle
                }
            }
        }
    }

    sealed class UiState {
        object Idle: UiState()
        object Loading: UiState()
        object Searching: UiState()
        class Error(val message: String): UiState()
    }
}
