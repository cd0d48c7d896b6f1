package com.valroto.fts.core.network.layout.model

import ll.k_2

/**
 * Poster and video data may be absent; both flags default to false when not sent.
 */
data class Show(
    @k_2(name = "showName")
    val title: String,
    @k_2(name = "posterImageURL")
    val thumbnail: Thumbnail?,
    @k_2(name = "data")
    val videoItem: VideoItem?,
    @k_2(name = "isNew")
    val isNew: Boolean = false,
    @k_2(name = "dateToggle")
    val dateToggle: Boolean = false,
)
