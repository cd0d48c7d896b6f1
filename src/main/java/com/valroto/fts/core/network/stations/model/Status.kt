/*
 * Moshi model of a success flag with an optional integer code that defaults to null.
 */
package com.valroto.fts.core.network.stations.model

import com.squareup.moshi.Json

data class Status(
    @Json(name = "success") var success: Boolean,
    @Json(name = "code") var code: Int? = null
)
