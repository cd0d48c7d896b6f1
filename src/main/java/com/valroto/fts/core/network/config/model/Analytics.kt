/*
 * Groups the three analytics providers' settings parsed from the config's analytics object.
 */
package com.valroto.fts.core.network.config.model

import com.squareup.moshi.Json

data class Analytics(
    @Json(name = "adobe") val adobe: Adobe,
    @Json(name = "conviva") val conviva: Conviva,
    @Json(name = "mux") val mux: Mux
)
