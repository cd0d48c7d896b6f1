package com.valroto.fts.mobile.android.events.interactions

import com.valroto.fts.mobile.android.events.interactions.video.VideoInteractionHandler
import com.valroto.fts.mobile.player.OnPlayerUpdateListener
import com.valroto.fts.mobile.player.model.VideoInfo

/**
 * Player listener that sends interaction events:
 * - Before a playlist transition, a portion interaction is sent for the outgoing video at its current position.
 * - After a playlist transition, a detail view interaction is sent for the new video with its recommId,
 *   scope type "vod" and station.
 */
class VideoInteractionListener(
    private val detailViewInteractionHandler: FoxDetailViewInteractionHandler,
    private val videoInteractionHandler: VideoInteractionHandler,
) : OnPlayerUpdateListener {

    /**
     * The outgoing video's position is passed for all three position arguments, so the portion
     * sent covers only that single point.
     */
    override fun onBeforePlaylistTransition(position: Long, videoId: String, station: String?) {
        videoInteractionHandler.sendPortionInteraction(videoId, station, position, position, position)
    }

    override fun onPlaylistTransition(videoInfo: VideoInfo) {
        val recommId = videoInfo.recommId
        val station = videoInfo.station
        // The scope type is fixed to "vod" for every transition; recommId and station come
        // straight from the new video's info and may be passed as they are.
        detailViewInteractionHandler.sendDetailViewInteraction(videoInfo.id, recommId, "vod", station)
    }

    /**
     * The remaining player callbacks send no interactions; only playlist transitions are reported.
     */
    override fun onPlaybackEnded() = Unit

    override fun onPlaybackStarted(videoInfo: VideoInfo) = Unit

    override fun onAdBreakEnded(videoInfo: VideoInfo) = Unit

    override fun onAdBreakStarted() = Unit

    override fun onPlaybackPaused(videoInfo: VideoInfo) = Unit
}
