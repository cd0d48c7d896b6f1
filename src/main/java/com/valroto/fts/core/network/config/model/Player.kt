/*
 * Moshi maps the player's JSON keys onto nullable fields, which stay null when a key is absent.
 */
package com.valroto.fts.core.network.config.model

import com.squareup.moshi.Json

data class Player(
    @Json(name = "base_url")
    var baseUrl: String? = null,
    @Json(name = "api_key")
    var apiKey: String? = null,
    @Json(name = "vod")
    var vod: String? = null,
    @Json(name = "live")
    var live: String? = null
)
