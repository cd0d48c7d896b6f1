/*
 * Maps the JSON key search onto the field searchEndpoint, holding one path string.
 */
package com.valroto.fts.core.network.config.model

import com.squareup.moshi.Json

data class SparkPaths(
    @Json(name = "search")
    val searchEndpoint: String
)
