/*
 * Moshi response model pairing the existing_total count with a list of Results.
 */
package com.valroto.fts.core.network.layout.model

import com.squareup.moshi.Json

data class Data(
    @Json(name ="existing_total") val existing_total : Int,
    @Json(name ="results") val results: List<Results>

)
