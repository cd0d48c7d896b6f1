package com.valroto.fts.core.network.layout.model.weather

import java.util.Date

import ll.k_2

/**
 * Date is a non-null java.util.Date, so every hourly entry needs a parsable date.
 */
data class HourlyWeatherData(
    @k_2(name = "temp") val temp: Int,
    @k_2(name = "date") val date: Date,
    @k_2(name = "icon_code") val iconCode: Int,
    @k_2(name = "precipitation_chance") val precipitationChance: Int,
)
