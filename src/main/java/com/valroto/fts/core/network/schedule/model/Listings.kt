/*
 * Top-level schedule response, whose data key carries the Data payload.
 */
package com.valroto.fts.core.network.schedule.model

import com.squareup.moshi.Json

data class Listings(
    @Json(name = "data") val data: Data,
)
