package com.valroto.fts.core.network.layout.model.weather

import com.valroto.fts.core.network.layout.model.Model

import ll.k_2

/**
 * Weather readings sit one level down, under the "data" key, not at the top.
 */
data class CurrentForecast(
    @k_2(name = "data") val data: CurrentWeatherData,
) : Model {
    override var id: Long = -1L
}
