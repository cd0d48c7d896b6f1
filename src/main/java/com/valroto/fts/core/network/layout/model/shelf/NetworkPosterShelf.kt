/*
 * Holds a poster shelf whose non-null title and list of Show items come from JSON keys title and
 * shows.
 */
package com.valroto.fts.core.network.layout.model.shelf

import com.valroto.fts.core.network.layout.model.Model
import com.valroto.fts.core.network.layout.model.Show

import com.squareup.moshi.Json

data class NetworkPosterShelf(
    @Json(name = "title") val title: String,
    @Json(name = "shows") val shows: List<Show>
) : Model {
    override var id: Long = -1
}
