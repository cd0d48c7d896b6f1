package com.valroto.fts.core.network.layout.model.weather

import ll.k_2

/**
 * Temperatures and icon code are non-null Ints, so each key must be present.
 */
data class CurrentWeatherData(
    @k_2(name = "temp") val temp: Int,
    @k_2(name = "feels_like") val feelsLike: Int,
    @k_2(name = "icon_code") val iconCode: Int,
    @k_2(name = "phrase") val phrase: String,
)
