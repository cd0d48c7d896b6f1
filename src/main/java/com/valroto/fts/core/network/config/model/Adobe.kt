/*
 * Holds the analytics key read from the config's "androidtv" JSON field.
 */
package com.valroto.fts.core.network.config.model

import com.squareup.moshi.Json

data class Adobe(
    @Json(name = "androidtv") val adobeAnalyticsKey: String
)
