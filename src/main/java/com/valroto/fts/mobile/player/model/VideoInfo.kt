/*
 * Describes one playable video. VideoType tells live, on-demand and show apart. The constructor
 * fields fix the video, and the mutable body fields record where it was picked. Defaults let a
 * caller give only id, url, title and type; internalId then equals id.
 */
package com.valroto.fts.mobile.player.model

import java.util.Date

/**
 * The kinds of video the player plays.
 */
enum class VideoType { LIVE, VOD, SHOW }

/**
 * One video to play, with what the analytics report about it. The constructor holds the video;
 * the fields in the body say where it was chosen from, and copy() does not carry them over.
 */
data class VideoInfo(
    val id: String,
    val url: String,
    val title: String,
    val type: VideoType,
    val internalId: String = id,
    val description: String? = null,
    val thumbnailUrl: String? = null,
    val duration: Double = 0.0,
    val airDate: Date? = null,
    val importDate: Date? = null,
    val station: String? = null,
    val tags: String? = null,
    val eventName: String? = null,
    val vodTitle: String? = null,
    val createdFromShelf: Boolean = false,
    val startTime: Date? = null,
    val recommendationType: String? = null,
) {
    /**
     * These sit outside the primary constructor, so equals, hashCode, toString and copy ignore
     * them. Two VideoInfo that differ only here compare equal.
     */
    var playScreen: String? = null
    var componentTitle: String? = null
    var componentPosition: String? = null
    var selectedItemPosition: String? = null
    var selectedComponentItemCount: String? = null
    var selectedComponentType: String? = null
    var selectedComponentPageRegion: String? = null
    var selectedComponentOption: String? = null
    var selectedItemType: String? = null
    var isAutoPlay: Boolean = false
    var titleOverride: String? = null
    var recommId: String? = null
    var isWatchLiveButton: Boolean = false
}
