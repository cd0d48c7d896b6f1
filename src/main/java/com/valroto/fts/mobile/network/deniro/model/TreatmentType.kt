/*
 * Maps the two JSON labels to enum values; any other label fails parsing.
 */
package com.valroto.fts.mobile.network.deniro.model

import com.squareup.moshi.Json

/**
 * How a story is flagged: its pill says so.
 */
enum class TreatmentType {
    @Json(name = "breaking") BREAKING,
    @Json(name = "live_updates") LIVE_UPDATES,
}
