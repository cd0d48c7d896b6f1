/*
 * Describes one video read from JSON; every field is nullable, and all but airDate can be
 * reassigned.
 */
package com.valroto.fts.core.network.layout.model

import com.squareup.moshi.Json

data class VideoItem(
    @Json(name = "title")
    var title: String?,
    @Json(name = "thumbnail")
    var thumbnail: Thumbnail?,
    @Json(name = "watch_id")
    var watchId: String?,
    @Json(name = "duration")
    var duration: String?,
    @Json(name = "air_date")
    val airDate: String?
)
