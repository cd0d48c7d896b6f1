package com.valroto.fts.core.network.layout.model.weather

import com.valroto.fts.core.network.layout.model.Model

import ll.k_2

/**
 * The hourly list is read from "hourlyWeatherResults", not from a "data" key.
 */
data class HourlyForecast(
    @k_2(name = "title") val title: String,
    @k_2(name = "hourlyWeatherResults") val data: List<HourlyWeatherData>,
) : Model {
    override var id: Long = -1L
}
