/*
 * Holds the current search query, its matching suggestions and whether that search failed.
 */
package com.valroto.fts.mobile.android.ui.screens

data class SearchInterestState(
    val searchedString: String,
    val response: List<SearchInterestSuggestionsItem>,
    val error: Boolean,
)
