/*
 * The request section of a search response, where params arrives as one string.
 */
package com.valroto.fts.core.network.search.model

import com.squareup.moshi.Json

data class Request(
    @Json(name = "params") val params: String
)
