/*
 * Landing header fields mapped from snake_case JSON keys such as "display_name".
 */
package com.valroto.fts.mobile.network.deniro.model

import com.squareup.moshi.Json

data class LandingHeaderModel(
    @Json(name = "id") val id: String,
    @Json(name = "display_name") val displayName: String,
    @Json(name = "type") val type: String
) : ComponentModel
