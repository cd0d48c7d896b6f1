/*
 * Moshi model of a base URL plus an API key that may be absent.
 */
package com.valroto.fts.core.network.config.model

import com.squareup.moshi.Json

data class AndroidTV(
    @Json(name = "base_url") var baseUrl: String,
    @Json(name = "api_key") var apiKey: String?
)
