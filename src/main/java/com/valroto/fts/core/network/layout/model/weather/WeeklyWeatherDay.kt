/*
 * Describes one day or night part of an entry; every field is nullable, so any of them may be null
 * or missing in the JSON.
 */
package com.valroto.fts.core.network.layout.model.weather

import java.util.Date

import com.squareup.moshi.Json

data class WeeklyWeatherDay(
    @Json(name = "day_part") val dayPart: String?,
    @Json(name = "temp") val temp: Int?,
    @Json(name = "icon_code") val iconCode: Int?,
    @Json(name = "date") val date: Date?,
)
