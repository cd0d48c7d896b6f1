package com.valroto.fts.mobile.network.deniro.model

import com.squareup.moshi.Json
import com.valroto.fts.mobile.network.deniro.model.shelf.ShelfItem
import com.valroto.fts.mobile.player.model.VideoInfo
import com.valroto.fts.mobile.player.model.VideoType

/** A video on demand, played from [videoUrl]. */
data class VodContent(
    @Json(name = "spark_id") override val sparkId: String? = null,
    @Json(name = "title") override val title: String,
    @Json(name = "thumbnail_url") override val thumbnailUrl: String? = null,
    @Json(name = "description") override val description: String? = null,
    @Json(name = "recomm_id") override val recommId: String? = null,
    @Json(name = "video_url") val videoUrl: String,
    @Json(name = "duration") val duration: Double = 0.0,
) : ShelfItem

/** The video as the player plays it. */
fun VodContent.toVideoInfo() = VideoInfo(
    sparkId ?: videoUrl, videoUrl, title, VideoType.VOD, description = description, thumbnailUrl = thumbnailUrl, duration = duration,
).also { it.recommId = recommId }
