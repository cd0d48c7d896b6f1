/*
 * Pairs a title with the hourly entries read from the hourlyWeatherResults key; id starts at -1L
 * and can be reassigned later.
 */
package com.valroto.fts.core.network.layout.model.weather

import com.valroto.fts.core.network.layout.model.Model

import com.squareup.moshi.Json

data class HourlyForecast(
    @Json(name = "title") val title: String,
    @Json(name = "hourlyWeatherResults") val data: List<HourlyWeatherData>,
) : Model {
    override var id: Long = -1L
}
