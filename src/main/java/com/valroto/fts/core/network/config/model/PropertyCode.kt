/*
 * Holds one property code string per device, keyed androidtv and firetv in JSON.
 */
package com.valroto.fts.core.network.config.model

import com.squareup.moshi.Json

data class PropertyCode(
    @Json(name = "androidtv")
    val androidTV: String,
    @Json(name = "firetv")
    val fireTV: String
)
