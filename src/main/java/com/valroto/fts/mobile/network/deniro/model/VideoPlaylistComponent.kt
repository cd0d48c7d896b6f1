/*
 * Implements LayoutComponent for the playlist: the JSON id becomes componentId, and the model
 * holding the playlist's ShelfItems (articles or videos) becomes componentModel.
 */
package com.valroto.fts.mobile.network.deniro.model

import com.squareup.moshi.Json
import com.valroto.fts.mobile.network.deniro.model.shelf.ShelfItem

/** The player layout's playlist: the videos that play after the one on screen. */
data class VideoPlaylistComponent(
    @Json(name = "id") val id: String,
    @Json(name = "model") val model: VideoPlaylistModel,
) : LayoutComponent {
    override val componentId get() = id
    override val componentModel: ComponentModel get() = model
}

data class VideoPlaylistModel(@Json(name = "items") val items: List<ShelfItem>) : ComponentModel
