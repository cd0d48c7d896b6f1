/*
 * Wraps an HourlyForecast model as a component whose type is always HOURLY_FORECAST.
 */
package com.valroto.fts.core.network.layout.model.component

import com.valroto.fts.core.network.layout.model.weather.HourlyForecast

import com.squareup.moshi.Json

data class HourlyForecastComponent(
    @Json(name = "model")
    override val model: HourlyForecast,
    @Json(name = "id")
    override var id: Long,
) : Component(ComponentType.HOURLY_FORECAST, model, id) {
    /**
     * Gives the model the same id at construction; reassigning id afterwards leaves the model's id
     * unchanged.
     */
    init {
        model.id = id
    }
}
