/*
 * Pairs a base URL with its paths object, read from the keys base_url and paths.
 */
package com.valroto.fts.core.network.config.model

import com.squareup.moshi.Json

data class SpsObject(
    @Json(name = "base_url")
    val baseUrl: String,
    @Json(name = "paths")
    val paths: Paths
)
