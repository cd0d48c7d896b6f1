/*
 * Pairs the per-device profiles that Moshi reads from the JSON keys androidtv and firetv.
 */
package com.valroto.fts.core.network.config.model

import com.squareup.moshi.Json

data class Profile(
    @Json(name = "androidtv")
    var android: AndroidTV,
    @Json(name = "firetv")
    var fireTv: FireTv
)
