/*
 * Moshi model for a live preview whose four JSON strings are all required, unlike LiveFeed's
 * optional fields.
 */
package com.valroto.fts.core.network.layout.model

import com.squareup.moshi.Json

data class LivePreview(
    @Json(name = "title") val title: String,
    @Json(name = "station") val station: String,
    @Json(name = "imageURL")val thumbnailUrl: String,
    @Json(name = "presentation") val presentation: String
) : Model {
    /**
     * Not read from JSON; stays -1 until a caller assigns it through Model.
     */
    override var id: Long = -1
    /**
     * Three card-style string constants, shared by every LivePreview.
     */
    companion object {
        const val largeCard = "largeCard"
        const val mediumCard = "mediumCard"
        const val fullscreen = "fullscreen"
    }
}
