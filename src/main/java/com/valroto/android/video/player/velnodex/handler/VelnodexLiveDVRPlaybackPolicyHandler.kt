/*
 * Applies the PlaybackPolicy for live DVR playback by comparing a requested seek position with the
 * current playhead. Backward seeks go to handleRewindSeek and forward seeks to
 * handleFastForwardSeek; both are replaceable lambdas that return -1 until a caller assigns them.
 * A seek to the playhead itself returns -1 without calling either. didSeek, didSkip and
 * setPlaybackMode do nothing, and the can* queries return fixed answers whatever their arguments.
 */
package com.valroto.android.video.player.velnodex.handler

import com.valroto.android.video.player.logging.FoxLogUtil
import pl.PlaybackModes
import pl.PlaybackPolicy
import pl.TimelineEntry

internal object VelnodexLiveDVRPlaybackPolicyHandler : PlaybackPolicy {

    /**
     * Because this is a var on a singleton object, assigning it changes rewind handling for every
     * user of this policy.
     */
    var handleRewindSeek: (position: Long, timeline: List<TimelineEntry>, adGroupPlayhead: Long) -> Long = { _, _, _ -> -1 }

    var handleFastForwardSeek: (position: Long, timeline: List<TimelineEntry>, adGroupPlayhead: Long) -> Long = { _, _, _ -> -1 }

    private fun logPosition(label: String, position: Long, playhead: Long) {
        // The difference is signed: position 1000 with playhead 4000 logs a difference of -3000.
        FoxLogUtil.FoxLogger.velnodexDebugLog("LIVE_DVR_POLICY: $label - \nposition: $position | playhead: $playhead | difference: ${position - playhead}")
    }

    override fun willSeekTo(
        position: Long,
        timeline: List<TimelineEntry>,
        playhead: Long
    ): Long {
        return when {
            // Example: position 1000 with playhead 4000 takes this branch, logs RW and returns
            // whatever handleRewindSeek returns.
            position < playhead -> {
                logPosition("RW", position, playhead)
                handleRewindSeek(position, timeline, playhead)
            }
            position > playhead -> {
                logPosition("FF", position, playhead)
                handleFastForwardSeek(position, timeline, playhead)
            }
            else -> {
                logPosition("INVALID POSITION", position, playhead)
                -1
            }
        }
    }

    override fun didSeek(position: Long, adGroupPlayhead: Long, timeline: List<TimelineEntry>) { }

    override fun didSkip(position: Long, adGroupPlayhead: Long, timeline: List<TimelineEntry>) { }

    fun canChangeVolume(mute: Boolean, playhead: Long, timeline: List<TimelineEntry>) = true

    fun canClickThrough(url: String, playhead: Long, timeline: List<TimelineEntry>) = false

    fun canPause(playhead: Long, timeline: List<TimelineEntry>) = true

    fun canResize(fullScreen: Boolean, playhead: Long, timeline: List<TimelineEntry>) = true

    fun canResizeCreative(expand: Boolean, playhead: Long, timeline: List<TimelineEntry>) = false

    /**
     * Returns -1 for any input, and its result is an Int, unlike the Boolean results of the other
     * can* queries.
     */
    fun canSkip(playhead: Long, timeline: List<TimelineEntry>, duration: Long) = -1

    fun canStop(playhead: Long, timeline: List<TimelineEntry>) = true

    override fun setPlaybackMode(mode: PlaybackModes.Mode) { }
}
