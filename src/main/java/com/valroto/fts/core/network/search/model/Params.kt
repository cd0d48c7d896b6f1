/*
 * Holds the from value of a set of search parameters, mapped from JSON.
 */
package com.valroto.fts.core.network.search.model

import com.squareup.moshi.Json

data class Params(
    @Json(name = "from") val from: String
)
