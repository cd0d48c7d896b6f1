/*
 * Holds a video shelf whose videoItems JSON key fills content, while the background image URL,
 * description and presentation options may be absent.
 */
package com.valroto.fts.core.network.layout.model.shelf

import com.valroto.fts.core.network.layout.model.Model
import com.valroto.fts.core.network.layout.model.VideoItem

import com.squareup.moshi.Json

data class NetworkVodShelf(
    @Json(name = "title") val title: String,
    @Json(name = "videoItems") val content: List<VideoItem>,
    @Json(name = "backgroundImageURL") val backgroundImage:String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "presentationOptions") val presentationOptions: PresentationOptions?
) : Model {
    override var id: Long = -1
}
