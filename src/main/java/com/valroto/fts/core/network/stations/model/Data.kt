/*
 * Moshi model for a stations payload, pairing an "existing_total" count with the "results" station
 * list.
 */
package com.valroto.fts.core.network.stations.model

import com.squareup.moshi.Json

data class Data(
    @Json(name = "existing_total") var existingTotal: Int,
    @Json(name = "results") var stations: List<Station>
)
