/*
 * A SimpleExoPlayer built from a caller's builder. It adds a read-only alias of the current
 * position and a converter from window time to stream time, which FoxPlayer uses to place live DVR
 * seeks.
 */
package com.valroto.android.video.player

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline

/**
 * The ExoPlayer the TV player plays through, with the position helpers that live DVR needs.
 */
@Suppress("DEPRECATION")
class FoxExoPlayer(builder: SimpleExoPlayer.Builder) : SimpleExoPlayer(builder) {

    /** The position in the current window, as ExoPlayer reports it. */
    val exoCurrentPosition: Long get() = currentPosition

    /**
     * Turns a window position into stream (program) time: for a live window this adds the
     * window's start time, so the value no longer moves when the window slides.
     */
    fun convertExoPositionToPTSTime(playerExoCurrentPosition: Long): Long {
        val timeline = currentTimeline
        // An empty timeline, as before anything is prepared, returns the position unchanged.
        if (timeline.isEmpty) return playerExoCurrentPosition
        val window = timeline.getWindow(currentMediaItemIndex, Timeline.Window())
        // A window with no known start time (C.TIME_UNSET) also passes the position through.
        // Otherwise the window start is added: a window starting at 5000000 with position 30000
        // gives 5030000.
        return if (window.windowStartTimeMs == C.TIME_UNSET) playerExoCurrentPosition else window.windowStartTimeMs + playerExoCurrentPosition
    }
}
