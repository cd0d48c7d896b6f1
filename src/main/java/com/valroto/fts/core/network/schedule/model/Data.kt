/*
 * Holds a schedule response body's existing_total count and its list of listings, read by Moshi.
 */
package com.valroto.fts.core.network.schedule.model

import com.squareup.moshi.Json

data class Data(
    @Json(name = "existing_total") var existingTotal: Int,
    @Json(name = "results") var results: List<Listing>,
)
