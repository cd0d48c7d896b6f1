package com.valroto.fts.core.network.config.model

import ll.k_2

/**
 * Keys home, weather and national are all non-null strings, so a config missing one cannot build
 * this object.
 */
data class LayoutEndpoints(
    @k_2(name = "home") val home: String,
    @k_2(name = "weather") val weather: String,
    @k_2(name = "national") val national: String
)
