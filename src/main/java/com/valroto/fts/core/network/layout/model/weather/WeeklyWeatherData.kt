/*
 * Holds one day's entry with day and night parts; hi is nullable, so a null or absent hi still
 * decodes, while lo is required.
 */
package com.valroto.fts.core.network.layout.model.weather

import com.squareup.moshi.Json

data class WeeklyWeatherData(
    @Json(name = "hi") val hi: Int?,
    @Json(name = "lo") val lo: Int,
    @Json(name = "day") val day: WeeklyWeatherDay,
    @Json(name = "night") val night: WeeklyWeatherDay,
)
