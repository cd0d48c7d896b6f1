/*
 * Models the states of an article page and the header model that Content carries.
 */
package com.valroto.fts.mobile.android.ui.models

import java.util.Date

/**
 * Exactly one of these states describes an article page at any time.
 */
sealed interface ArticleUiState {
    data object Loading : ArticleUiState

    /**
     * The components are in the order the mapper produced them.
     */
    data class Content(
        val header: ArticleHeaderUiModel,
        val components: ArrayList<ComponentUiModel>,
    ) : ArticleUiState

    data object ConnectivityError : ArticleUiState

    data class Error(val message: String?) : ArticleUiState

    data class WebViewFallBack(val url: String) : ArticleUiState
}

/**
 * Only title and authors are required; authors is never null, and an empty list means none.
 */
data class ArticleHeaderUiModel(
    val title: String,
    val category: String?,
    val description: String?,
    val authors: List<String>,
    val publicationDate: Date?,
    val thumbnailUrl: String?,
)
