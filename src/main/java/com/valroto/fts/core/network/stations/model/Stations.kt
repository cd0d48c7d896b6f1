/*
 * Outermost response wrapper whose "data" object holds the Data payload.
 */
package com.valroto.fts.core.network.stations.model

import com.squareup.moshi.Json

data class Stations(
    @Json(name = "data") var data: Data
)
