/*
 * Wraps a NetworkWeeklyForecast as a WEEKLY_FORECAST component; the init block overwrites the
 * forecast model's id with the component id.
 */
package com.valroto.fts.core.network.layout.model.component

import com.valroto.fts.core.network.layout.model.weather.NetworkWeeklyForecast

data class WeeklyForecastComponent(
    override val model: NetworkWeeklyForecast,
    override var id: Long,
): Component(
    componentType = ComponentType.WEEKLY_FORECAST,
    model = model,
    id = id,
){
    init {
        model.id = id
    }
}
