/*
 * Loads the Watch tab's layout from the Deniro repository, one page at a time, into a single state
 * flow. A first-page load replaces the state: reloadContent shows the spinner first, refresh does
 * not. loadMore appends later pages and uses the number of items already loaded as the offset. One
 * shared job lets a first-page load cancel any page in flight and stops loadMore from starting a
 * second request.
 */
package com.valroto.fts.mobile.android.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valroto.fts.mobile.android.data.ApiState
import com.valroto.fts.mobile.core.logging.TimberLoggingProvider
import com.valroto.fts.mobile.network.deniro.DeniroApiRepository
import com.valroto.fts.mobile.network.deniro.model.LayoutData
import com.valroto.fts.mobile.network.deniro.model.LayoutResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The Watch tab's layout (Deniro's watch layout) as the tab shows it: loading, the components
 * loaded so far, or the error of the first page. Further pages are appended until one comes back
 * short.
 */
class WatchViewModel(
    private val deniroApiRepository: DeniroApiRepository,
    private val loggingProvider: TimberLoggingProvider,
) : ViewModel() {
    private val _layoutState = MutableStateFlow<ApiState>(ApiState.Loading())
    val layoutState = _layoutState.asStateFlow()
    private var loadJob: Job? = null
    /**
     * True when the last page held at least WATCH_PAGE_SIZE items. It stays false until a first
     * page succeeds, so loadMore does nothing before that.
     */
    private var hasMorePages = false

    init {
        // Loading starts as soon as the model is created.
        reloadContent()
    }

    /** Loads the first page again, showing the spinner (after an error). */
    fun reloadContent() {
        _layoutState.value = ApiState.Loading()
        loadFirstPage(forceRefresh = false)
    }

    /** Pull to refresh: the first page again, past the server's caches; the list stays until it arrives. */
    fun refresh() = loadFirstPage(forceRefresh = true)

    /** Appends the next page, unless one is loading or the last one came back short. */
    fun loadMore() {
        // Only a successful state can be extended. During loading or after an error, loadMore
        // returns at once.
        val loaded = (_layoutState.value as? ApiState.Success)?.data?.data?.mainContent ?: return
        if (!hasMorePages || loadJob?.isActive == true) return
        loadJob = viewModelScope.launch {
            // The offset is the count already shown, so with 20 items loaded the next request
            // starts at 20. Later pages never bypass the server's caches.
            runCatching { deniroApiRepository.getWatchLayout(loaded.size, false) }
                .onSuccess { page ->
                    hasMorePages = page.data.mainContent.size >= DeniroApiRepository.WATCH_PAGE_SIZE
                    // The state becomes a new LayoutResult that holds only mainContent, with old
                    // items first. A failed page is only logged, and the shown list stays.
                    _layoutState.value = ApiState.Success(LayoutResult(LayoutData(loaded + page.data.mainContent)))
                }
                .onFailure { loggingProvider.error(throwable = it) }
        }
    }

    private fun loadFirstPage(forceRefresh: Boolean) {
        // Cancelling first stops an older loadMore from finishing afterwards and overwriting this
        // first page.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // A failure is logged and becomes ApiState.Error, which replaces the list even on a
            // refresh. hasMorePages is left unchanged on failure.
            _layoutState.value = runCatching { deniroApiRepository.getWatchLayout(0, forceRefresh) }
                .onSuccess { hasMorePages = it.data.mainContent.size >= DeniroApiRepository.WATCH_PAGE_SIZE }
                .onFailure { loggingProvider.error(throwable = it) }
                .fold({ ApiState.Success(it) }, { ApiState.Error(it) })
        }
    }
}
