/*
 * Wraps a CurrentForecast model as a component whose type is always CURRENT_FORECAST.
 */
package com.valroto.fts.core.network.layout.model.component

import com.valroto.fts.core.network.layout.model.weather.CurrentForecast

import com.squareup.moshi.Json

data class CurrentForecastComponent(
    @Json(name = "model")
    override val model: CurrentForecast,
    @Json(name = "id")
    override var id: Long,
) : Component(ComponentType.CURRENT_FORECAST, model, id) {
    /**
     * Copies the component id onto the model at construction; a later change to id is not copied.
     */
    init {
        model.id = id
    }
}
