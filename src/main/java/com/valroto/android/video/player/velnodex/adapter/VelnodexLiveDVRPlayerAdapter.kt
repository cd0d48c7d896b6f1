/*
 * Follows player events for a live DVR stream and, while the player is READY with playWhenReady
 * set, polls the playhead every 250 ms through a Timer that runs PlayheadTimerTask. Each tick and
 * each user seek report a position to the base class's playbackEventHandler and to the
 * onPlayheadUpdate callback given at construction. That position is the player's current position
 * after the player's convertExoPositionToPTSTime. The adapter's only state of its own is
 * playheadTimer, which addPlayheadObserver and removePlayheadObserver keep to at most one live
 * timer. Most listener callbacks do nothing here.
 */
package com.valroto.android.video.player.velnodex.adapter

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.video.VideoSize
import java.util.Timer
import pl.PlaybackEventHandler

class VelnodexLiveDVRPlayerAdapter(
    val onPlayheadUpdate: (Long) -> Unit
) : VelnodexAbstractPlayerAdapter() {

    /**
     * Non-null only while polling; removePlayheadObserver sets it back to null, and
     * onPlaybackStateChanged reads that to avoid restarting a timer that is already running.
     */
    private var playheadTimer: Timer? = null

    override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {
    }

    override fun onAudioSessionIdChanged(audioSessionId: Int) {
    }

    override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
    }

    override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {
    }

    override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {
    }

    override fun onEvents(player: Player, events: Player.Events) {
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
    }

    override fun onLoadingChanged(isLoading: Boolean) {
    }

    override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
    }

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
    }

    override fun onMetadata(metadata: Metadata) {
    }

    /**
     * Polling is only toggled once the player is READY; a playWhenReady change in any other state
     * leaves the current timer as it is, and onPlaybackStateChanged starts it when the player gets
     * READY while playing.
     */
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        super.onPlayWhenReadyChanged(playWhenReady, reason)

        // A null player gives a null state, which fails the READY check and leaves the timer as it
        // is.
        val playbackState = player?.playbackState
        if (playbackState == Player.STATE_READY) {
            // START and RESUME start polling; any other event type that getPlaybackEventType
            // returns for this playWhenReady value cancels it.
            val playbackEventType = getPlaybackEventType(playWhenReady)
            if (isStartingPlayback(playbackEventType)) {
                addPlayheadObserver()
            } else {
                removePlayheadObserver()
            }
        }
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        // no op
    }

    /**
     * The timer is cancelled before the base class handles ENDED, and when the player stops or
     * fails (IDLE), so no further tick is scheduled; it starts again when the player gets READY
     * while playing, as on the first play.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_ENDED || playbackState == Player.STATE_IDLE) {
            removePlayheadObserver()
        } else if (playbackState == Player.STATE_READY && player?.playWhenReady == true && playheadTimer == null) {
            addPlayheadObserver()
        }
        super.onPlaybackStateChanged(playbackState)
    }

    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
        // no op
    }

    override fun onPlayerError(error: PlaybackException) {
        // no op
    }

    override fun onPlayerErrorChanged(error: PlaybackException?) {
        // no op
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // no op
    }

    override fun onPlaylistMetadataChanged(playlistMetadata: MediaMetadata) {
        // no op
    }

    override fun onPositionDiscontinuity(reason: Int) {
        // no op
    }

    override fun onRenderedFirstFrame() {
        // no op
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
        // no op
    }

    override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {
        // no op
    }

    override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {
        // no op
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        // no op
    }

    override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {
        // no op
    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
        // no op
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        // no op
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        // no op
    }

    override fun onVolumeChanged(volume: Float) {
        // no op
    }

    /**
     * Both timer ticks and seek reports take their position from here, so both use the same time
     * base; with no player it returns 0.
     */
    override fun getPlayerPosition(): Long = getPlayerPositionForHlsStream()

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        // Only seek discontinuities are reported, and at once: a seek sends a SEEK event and a
        // playhead update with the new position, so nothing waits up to 250 ms for the next tick.
        if (reason == Player.DISCONTINUITY_REASON_SEEK) {
            val playerPosition = getPlayerPosition()
            playbackEventHandler?.sendEvent(PlaybackEventHandler.PlaybackEventType.SEEK, playerPosition)
            onPlayheadUpdate.invoke(playerPosition)
        }
    }

    private fun addPlayheadObserver() {
        // Cancelling any existing timer first means two calls in a row leave one timer, not two
        // polling threads.
        removePlayheadObserver()
        playheadTimer = Timer().apply {
            // A delay of 0 runs the first tick at once, then one every POLLING_FREQUENCY ms; this
            // overload of Timer.schedule uses fixed-delay timing, so a late tick pushes back the
            // ones after it.
            schedule(
                PlayheadTimerTask(adapter = this@VelnodexLiveDVRPlayerAdapter),
                0,
                POLLING_FREQUENCY
            )
        }
    }

    private fun getPlayerPositionForHlsStream(): Long {
        return player?.let {
           // The raw player position goes through the player's convertExoPositionToPTSTime; the
           // elvis below turns a null player into 0.
           return@let it.convertExoPositionToPTSTime(playerExoCurrentPosition = it.exoCurrentPosition)
        } ?: 0
    }

    private fun isStartingPlayback(playbackEventType: PlaybackEventHandler.PlaybackEventType) : Boolean {
        return playbackEventType == PlaybackEventHandler.PlaybackEventType.START ||
                playbackEventType == PlaybackEventHandler.PlaybackEventType.RESUME
    }

    private fun removePlayheadObserver() {
        // cancel stops future ticks, but it does not remove a runnable that an earlier tick has
        // already posted to the main looper.
        playheadTimer?.cancel()
        playheadTimer = null
    }
}

// Playhead polling interval in milliseconds
private const val POLLING_FREQUENCY = 250L
