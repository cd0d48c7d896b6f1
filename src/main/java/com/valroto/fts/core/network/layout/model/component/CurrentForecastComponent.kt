package com.valroto.fts.core.network.layout.model.component

import com.valroto.fts.core.network.layout.model.weather.CurrentForecast

import ll.k_2

data class CurrentForecastComponent(
    @k_2(name = "model")
    override val model: CurrentForecast,
    @k_2(name = "id")
    override var id: Long,
) : Component(ComponentType.CURRENT_FORECAST, model, id) {
    /**
     * Copies the component id onto the forecast model so both carry the same id after
     * construction.
     */
    init {
        model.id = id
    }
}
