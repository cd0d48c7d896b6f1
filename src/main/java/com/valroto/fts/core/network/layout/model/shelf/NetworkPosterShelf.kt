package com.valroto.fts.core.network.layout.model.shelf

import com.valroto.fts.core.network.layout.model.Model
import com.valroto.fts.core.network.layout.model.Show

import ll.k_2

/**
 * Title and shows are non-null, so a payload lacking either cannot produce this shelf.
 */
data class NetworkPosterShelf(
    @k_2(name = "title") val title: String,
    @k_2(name = "shows") val shows: List<Show>
) : Model {
    override var id: Long = -1
}
