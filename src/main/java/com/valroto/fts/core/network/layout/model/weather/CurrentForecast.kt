/*
 * Wraps the current conditions read from the JSON "data" key; id defaults to -1L and, being a var,
 * can be set after construction.
 */
package com.valroto.fts.core.network.layout.model.weather

import com.valroto.fts.core.network.layout.model.Model

import com.squareup.moshi.Json

data class CurrentForecast(
    @Json(name = "data") val data: CurrentWeatherData,
) : Model {
    override var id: Long = -1L
}
