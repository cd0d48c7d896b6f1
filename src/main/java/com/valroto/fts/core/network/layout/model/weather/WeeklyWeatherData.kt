package com.valroto.fts.core.network.layout.model.weather

import ll.k_2

/**
 * Only hi is nullable here; lo, day and night must always be present.
 */
data class WeeklyWeatherData(
    @k_2(name = "hi") val hi: Int?,
    @k_2(name = "lo") val lo: Int,
    @k_2(name = "day") val day: WeeklyWeatherDay,
    @k_2(name = "night") val night: WeeklyWeatherDay,
)
