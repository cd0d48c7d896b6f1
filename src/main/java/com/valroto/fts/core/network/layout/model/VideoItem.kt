package com.valroto.fts.core.network.layout.model

import ll.k_2

/**
 * Every field is nullable; title, thumbnail, watchId and duration stay mutable after parsing.
 */
data class VideoItem(
    @k_2(name = "title")
    var title: String?,
    @k_2(name = "thumbnail")
    var thumbnail: Thumbnail?,
    @k_2(name = "watch_id")
    var watchId: String?,
    @k_2(name = "duration")
    var duration: String?,
    @k_2(name = "air_date")
    val airDate: String?
)
