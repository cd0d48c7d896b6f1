/*
 * Carries only a shelfType string and an id that starts at -1.
 */
package com.valroto.fts.core.network.layout.model.shelf

import com.valroto.fts.core.network.layout.model.Model

import com.squareup.moshi.Json

data class PersonalizedShelf(
    @Json(name = "shelfType") val shelfType: String
) : Model {
    override var id: Long = -1
}
