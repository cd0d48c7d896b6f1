package com.valroto.fts.mobile.core.persistence.analytics

import java.util.Date

/**
 * The video session the analytics report: the video and where it was played from.
 */
data class AnalyticsVideoInfo(
    val internalId: String,
    val videoId: String,
    val isLiveStream: Boolean,
    val videoTitle: String,
    val videoDuration: Double,
    val videoReleaseDate: Long,
    val isUpNext: Boolean,
    val isAutoPlay: Boolean,
    val isFullScreen: Boolean,
    val recommendationType: String,
    val station: String?,
    val componentTitle: String,
    val itemIndex: String,
    val componentIndex: String,
    val componentType: String,
    val itemType: String,
    val itemCount: String,
    val pageRegion: String,
    val eventName: String?,
    val vodTitle: String?,
    val createdFromShelf: Boolean,
    val description: String?,
    val startTime: Date?,
    val airDate: Date? = null,
    val importDate: Date? = null,
    val isCollection: Boolean = false,
    val playlistTags: String = "",
    val collectionCarouselIndex: String = "",
)
