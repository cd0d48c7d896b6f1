/*
 * Wraps the JSON "data" array, decoded into NetworkPerson entries held as people.
 */
package com.valroto.fts.core.network.layout.model

import com.squareup.moshi.Json

data class FixedArticle(
    @Json(name = "data") val people: List<NetworkPerson>
)
