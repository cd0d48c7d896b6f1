/*
 * Embedded video model: a title plus a VideoItem from "data".
 */
package com.valroto.fts.core.network.layout.model

import com.squareup.moshi.Json

data class NetworkVodEmbed (
    val title : String,
    @Json(name = "data") val video: VideoItem
) : Model {
    override var id: Long = -1
}
