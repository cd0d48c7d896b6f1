/*
 * Holds current conditions that Moshi decodes from snake_case JSON keys such as feels_like and
 * icon_code into Int and String fields.
 */
package com.valroto.fts.core.network.layout.model.weather

import com.squareup.moshi.Json

data class CurrentWeatherData(
    @Json(name = "temp") val temp: Int,
    @Json(name = "feels_like") val feelsLike: Int,
    @Json(name = "icon_code") val iconCode: Int,
    @Json(name = "phrase") val phrase: String,
)
