/*
 * Subclasses supply getPlayerPosition, and the host sets player and playbackEventHandler. Once
 * registered as a player listener, the adapter sends START once, PAUSE and RESUME on later
 * play/pause changes, and COMPLETE at the end. The started flag is shared by both callbacks and
 * limits START to the first play.
 */
package com.valroto.android.video.player.velnodex.adapter

import com.google.android.exoplayer2.Player
import com.valroto.android.video.player.FoxExoPlayer
import pl.PlaybackEventHandler

/**
 * Base of the player adapters that report playback to the Velnodex SSAI SDK: it turns the
 * player's play/pause/end changes into SDK playback events.
 */
abstract class VelnodexAbstractPlayerAdapter : Player.Listener {
    var player: FoxExoPlayer? = null
    var playbackEventHandler: PlaybackEventHandler? = null
    private var started = false

    abstract fun getPlayerPosition(): Long

    /** START for the first play, RESUME for a later one, PAUSE when play stops. */
    fun getPlaybackEventType(playWhenReady: Boolean): PlaybackEventHandler.PlaybackEventType = when {
        !playWhenReady -> PlaybackEventHandler.PlaybackEventType.PAUSE
        started -> PlaybackEventHandler.PlaybackEventType.RESUME
        else -> PlaybackEventHandler.PlaybackEventType.START
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        // A null player also fails this check, so nothing is sent before the player is set.
        if (player?.playbackState != Player.STATE_READY) return
        // The type is taken before started is set, so the first call yields START.
        val type = getPlaybackEventType(playWhenReady)
        started = true
        playbackEventHandler?.sendEvent(type, getPlayerPosition())
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // Handles play requested while the player was still buffering: START follows once it
        // becomes ready.
        if (playbackState == Player.STATE_READY && player?.playWhenReady == true && !started) {
            started = true
            playbackEventHandler?.sendEvent(PlaybackEventHandler.PlaybackEventType.START, getPlayerPosition())
        }
        // Sent on every end, with whatever position the subclass reports.
        if (playbackState == Player.STATE_ENDED) {
            playbackEventHandler?.sendEvent(PlaybackEventHandler.PlaybackEventType.COMPLETE, getPlayerPosition())
        }
    }
}
