/*
 * Holds one hourly entry; decoding the date key into java.util.Date needs a Date adapter
 * registered with Moshi, because Moshi has none built in.
 */
package com.valroto.fts.core.network.layout.model.weather

import java.util.Date

import com.squareup.moshi.Json

data class HourlyWeatherData(
    @Json(name = "temp") val temp: Int,
    @Json(name = "date") val date: Date,
    @Json(name = "icon_code") val iconCode: Int,
    @Json(name = "precipitation_chance") val precipitationChance: Int,
)
