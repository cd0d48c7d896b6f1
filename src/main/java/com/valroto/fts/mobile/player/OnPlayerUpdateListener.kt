/*
 * Callbacks for listeners given to PlayerProvider.registerOnPlayerUpdateListener. Most carry the
 * VideoInfo concerned; the end of playback and the start of an ad break carry none.
 */
package com.valroto.fts.mobile.player

import com.valroto.fts.mobile.player.model.VideoInfo

/**
 * Hears what the player does with the videos it plays.
 */
interface OnPlayerUpdateListener {
    fun onPlaybackStarted(videoInfo: VideoInfo)

    fun onPlaybackPaused(videoInfo: VideoInfo)

    fun onPlaybackEnded()

    fun onAdBreakStarted()

    fun onAdBreakEnded(videoInfo: VideoInfo)

    fun onPlaylistTransition(videoInfo: VideoInfo)

    /** At the end of an item, before the next one: its position, id and station. */
    fun onBeforePlaylistTransition(position: Long, videoId: String, station: String?)
}
