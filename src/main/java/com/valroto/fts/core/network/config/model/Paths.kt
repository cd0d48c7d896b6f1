package com.valroto.fts.core.network.config.model

import ll.k_2

/**
 * These are var, unlike the other models, so the paths can be reassigned after parsing.
 * nearbyStation reads "nearby_stations" and station reads "all_stations".
 */
data class Paths(
    @k_2(name = "nearby_stations") var nearbyStation: String,
    @k_2(name = "all_stations") var station: String,
    @k_2(name = "schedule") var schedule: String
)
