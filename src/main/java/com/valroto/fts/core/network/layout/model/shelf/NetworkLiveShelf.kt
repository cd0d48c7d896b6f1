/*
 * Holds a live-feed shelf decoded by Moshi, with the JSON key liveFeeds read into content and
 * every field non-null.
 */
package com.valroto.fts.core.network.layout.model.shelf

import com.valroto.fts.core.network.layout.model.LiveFeed
import com.valroto.fts.core.network.layout.model.Model

import com.squareup.moshi.Json

data class NetworkLiveShelf(
    @Json(name = "title") val title: String,
    @Json(name = "presentation") val presentation: String,
    @Json(name = "liveFeeds") val content: List<LiveFeed>
) : Model {
    /**
     * Starts at -1 and, being a var, can be set after decoding.
     */
    override var id: Long = -1

    companion object {
        const val featured = "featured"
        const val classic = "classic"
    }
}
