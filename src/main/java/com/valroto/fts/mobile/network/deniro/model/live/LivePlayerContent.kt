package com.valroto.fts.mobile.network.deniro.model.live

import com.valroto.fts.mobile.network.deniro.model.ComponentModel
import com.valroto.fts.mobile.network.deniro.model.VideoTag
import com.squareup.moshi.Json
import java.util.Date

/**
 * Model class representing the content relevant for playing a live stream
 * @param channelName name of the channel
 * @param eventName specific name of the telecast
 * @param channel channel id
 * @param mcp channel code
 * @param thumbnail url to a thumbnail image
 * @param videoUrl url to the video
 * @param market market to request content for
 * @param tags A list of tags for player data / metadata. May be empty or null.
 * @param shareUrl Url for sharing the video
 * @param startTime When the event starts.
 */
data class LivePlayerContent(
    @Json(name = "channel_name")
    val channelName: String,
    @Json(name = "event_name")
    val eventName: String,
    @Json(name = "channel")
    val channel: String,
    @Json(name = "mcp")
    val mcp: String,
    @Json(name = "image_url")
    val thumbnail: String,
    @Json(name = "mobile_livestream_url")
    val videoUrl: String,
    @Json(name = "market")
    val market: String,
    @Json(name = "share_url")
    val shareUrl: String,
    @Json(name = "start_time")
    val startTime: Date?,
    @Json(name = "tags")
    val tags: List<VideoTag>? = listOf(),
) : ComponentModel
