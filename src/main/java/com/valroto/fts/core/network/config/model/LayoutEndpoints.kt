/*
 * Holds the home, weather and national strings that Orchestrator reads from its JSON paths object.
 */
package com.valroto.fts.core.network.config.model

import com.squareup.moshi.Json

data class LayoutEndpoints(
    @Json(name = "home") val home: String,
    @Json(name = "weather") val weather: String,
    @Json(name = "national") val national: String
)
