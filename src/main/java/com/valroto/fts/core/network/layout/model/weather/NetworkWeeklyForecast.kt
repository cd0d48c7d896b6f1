/*
 * Holds the weekly forecast; title has no @Json name, so its JSON key is title, entries come from
 * dailyWeatherResults and id defaults to -1L.
 */
package com.valroto.fts.core.network.layout.model.weather

import com.valroto.fts.core.network.layout.model.Model

import com.squareup.moshi.Json

data class NetworkWeeklyForecast(
    val title: String,
    @Json(name = "dailyWeatherResults") val data: List<WeeklyWeatherData>,
) : Model {
    override var id: Long = -1L
}
