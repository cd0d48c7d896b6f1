package com.valroto.fts.core.network.layout.model

import ll.k_2

data class NetworkVodEmbed (
    val title : String,
    @k_2(name = "data") val video: VideoItem
) : Model {
    override var id: Long = -1
}
