/*
 * Maps the JSON keys nearby_stations, all_stations and schedule onto var properties whose names
 * differ from those keys.
 */
package com.valroto.fts.core.network.config.model

import com.squareup.moshi.Json

data class Paths(
    @Json(name = "nearby_stations") var nearbyStation: String,
    @Json(name = "all_stations") var station: String,
    @Json(name = "schedule") var schedule: String
)
