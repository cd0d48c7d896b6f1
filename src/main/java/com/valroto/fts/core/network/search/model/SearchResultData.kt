/*
 * Body of a search response: the request section, an existing_total count, and results that reuse
 * the layout VideoItem model.
 */
package com.valroto.fts.core.network.search.model

import com.valroto.fts.core.network.layout.model.VideoItem
import com.squareup.moshi.Json

data class SearchResultData(
    @Json(name = "request") val request: Request,
    @Json(name = "existing_total") val existingTotal: Int,
    @Json(name = "results") val results: List<VideoItem>
)
