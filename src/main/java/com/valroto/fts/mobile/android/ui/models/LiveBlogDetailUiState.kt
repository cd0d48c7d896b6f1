/*
 * Models the states of a live blog detail screen: loading, loaded content, connectivity failure, a
 * general error with an optional message, or a fallback that shows a url in a web view.
 */
package com.valroto.fts.mobile.android.ui.models

sealed interface LiveBlogDetailUiState {
    data object Loading : LiveBlogDetailUiState
    /**
     * Holds the loaded entries together with the flags for fetching further entry pages.
     */
    data class Content(
        val header: LiveBlogHeaderUiModel,
        val introHtml: String?,
        val components: ArrayList<ComponentUiModel>,
        val entries: ArrayList<LiveBlogEntryUiModel>,
        val isPaginating: Boolean,
        val hasMoreEntries: Boolean,
        val entriesPaginationFailed: Boolean,
    ) : LiveBlogDetailUiState

    data object ConnectivityError : LiveBlogDetailUiState
    data class Error(val message: String? = null) : LiveBlogDetailUiState
    data class WebViewFallBack(
        val url: String
    ) : LiveBlogDetailUiState
}
