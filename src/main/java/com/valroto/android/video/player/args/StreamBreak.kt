/*
 * Plain value holders with no logic: StreamAds holds the breaks, and each StreamBreak holds its
 * span and its StreamAd list, which is empty when none is given.
 */
package com.valroto.android.video.player.args

/**
 * One ad break (pod) on the content timeline: positions in ms, duration in seconds.
 */
class StreamBreak(
    val startPosition: Long,
    val endPosition: Long,
    val duration: Double,
    val ads: List<StreamAd> = emptyList(),
) {
    /**
     * Shows only the span and the ad count, e.g. StreamBreak(0..30000, 2 ads).
     */
    override fun toString() = "StreamBreak($startPosition..$endPosition, ${ads.size} ads)"
}

/** One ad inside a break; positions in ms on the content timeline. */
class StreamAd(
    val id: String,
    val startPosition: Long,
    val endPosition: Long,
    @get:JvmName("getIsSkippable") val isSkippable: Boolean = false,
)

/** The ad breaks of the current stream, in timeline order. */
class StreamAds(val breaks: List<StreamBreak>)
