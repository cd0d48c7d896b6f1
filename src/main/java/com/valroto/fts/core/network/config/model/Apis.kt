/*
 * Groups the per-API settings; the JSON "player" field maps to the mpf property.
 */
package com.valroto.fts.core.network.config.model

import com.squareup.moshi.Json

data class Apis(
    @Json(name = "profile") var profile: Profile,
    @Json(name = "player") var mpf: Player,
    @Json(name = "sps") var sps: SpsObject,
    @Json(name = "spark") var spark: Spark
)
