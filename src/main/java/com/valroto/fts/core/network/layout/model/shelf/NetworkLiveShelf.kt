package com.valroto.fts.core.network.layout.model.shelf

import com.valroto.fts.core.network.layout.model.LiveFeed
import com.valroto.fts.core.network.layout.model.Model

import ll.k_2

/**
 * Shelf of live feeds; presentation is a raw string compared against the featured and classic
 * constants below.
 */
data class NetworkLiveShelf(
    @k_2(name = "title") val title: String,
    @k_2(name = "presentation") val presentation: String,
    @k_2(name = "liveFeeds") val content: List<LiveFeed>
) : Model {
    override var id: Long = -1

    companion object {
        const val featured = "featured"
        const val classic = "classic"
    }
}
