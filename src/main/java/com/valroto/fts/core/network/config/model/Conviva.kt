/*
 * Customer key plus an optional gateway URL read from the JSON "touchstone_url" field.
 */
package com.valroto.fts.core.network.config.model

import com.squareup.moshi.Json

data class Conviva(
    @Json(name = "customer_key") val customerKey: String,
    @Json(name = "touchstone_url") val gatewayUrl: String?
)
