/*
 * Maps a JSON object that carries a single spark_id string.
 */
package com.valroto.fts.core.network.search.model

import com.squareup.moshi.Json

data class Source(
    @Json(name = "spark_id") val sparkId: String
)
