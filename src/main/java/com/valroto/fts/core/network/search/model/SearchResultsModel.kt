/*
 * Top-level search response, whose data key holds the SearchResultData body.
 */
package com.valroto.fts.core.network.search.model

import com.squareup.moshi.Json

data class SearchResultsModel(
    @Json(name = "data") val searchResultData: SearchResultData
)
