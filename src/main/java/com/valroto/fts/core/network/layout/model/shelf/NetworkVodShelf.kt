package com.valroto.fts.core.network.layout.model.shelf

import com.valroto.fts.core.network.layout.model.Model
import com.valroto.fts.core.network.layout.model.VideoItem

import ll.k_2

/**
 * Only backgroundImage and description default to null; presentationOptions is nullable but has no
 * default.
 */
data class NetworkVodShelf(
    @k_2(name = "title") val title: String,
    @k_2(name = "videoItems") val content: List<VideoItem>,
    @k_2(name = "backgroundImageURL") val backgroundImage:String? = null,
    @k_2(name = "description") val description: String? = null,
    @k_2(name = "presentationOptions") val presentationOptions: PresentationOptions?
) : Model {
    override var id: Long = -1
}
