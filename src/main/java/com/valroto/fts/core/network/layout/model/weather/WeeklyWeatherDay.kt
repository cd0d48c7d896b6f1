package com.valroto.fts.core.network.layout.model.weather

import java.util.Date

import ll.k_2

/**
 * Every field is nullable, so a day or night part may arrive partly empty.
 */
data class WeeklyWeatherDay(
    @k_2(name = "day_part") val dayPart: String?,
    @k_2(name = "temp") val temp: Int?,
    @k_2(name = "icon_code") val iconCode: Int?,
    @k_2(name = "date") val date: Date?,
)
