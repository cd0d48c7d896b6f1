package com.valroto.android.video.playback.player.ext.tv.mediasession

import com.google.android.exoplayer2.ControlDispatcher
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player

/**
 * Subclasses supply rewind, fast-forward, prepare, seek and play/pause; the rest is routed to the
 * media session or refused here.
 */
abstract class FoxPlayerControlDispatcher(
  private val mediaSession: FoxPlayerMediaSession
) : ControlDispatcher {
  // ControlDispatcher
  abstract override fun dispatchRewind(player: Player): Boolean

  abstract override fun dispatchFastForward(player: Player): Boolean

  override fun dispatchPrevious(player: Player): Boolean {
    mediaSession.onPrevious()
    // Returns false after notifying the session, so the player itself is never told to skip to a
    // previous window.
    return false
  }

  override fun dispatchSetPlayWhenReady(player: Player, playWhenReady: Boolean): Boolean {
    return onPauseOrUnpause(player, playWhenReady)
  }

  override fun dispatchStop(player: Player, reset: Boolean): Boolean {
    // Playback is paused before the session is told to stop; the player is not stopped or reset
    // and the reset flag is ignored.
    player.playWhenReady = false
    mediaSession.onStop()
    return false
  }

  override fun dispatchNext(player: Player): Boolean {
    mediaSession.onNext()
    return false
  }

  override fun dispatchSeekTo(player: Player, windowIndex: Int, positionMs: Long): Boolean {
    return onSeekTo(player, windowIndex, positionMs)
  }

  /**
   * Repeat, shuffle and speed changes are refused by returning false and never reach the player.
   */
  override fun dispatchSetRepeatMode(player: Player, repeatMode: Int): Boolean = false

  override fun dispatchSetShuffleModeEnabled(player: Player, shuffleModeEnabled: Boolean): Boolean = false

  override fun dispatchSetPlaybackParameters(player: Player, playbackParameters: PlaybackParameters): Boolean = false

  override fun isRewindEnabled(): Boolean = true

  override fun isFastForwardEnabled(): Boolean = true

  abstract override fun dispatchPrepare(player: Player): Boolean

  abstract fun onSeekTo(player: Player, windowIndex: Int, positionMs: Long): Boolean

  abstract fun onPauseOrUnpause(player: Player, play: Boolean): Boolean
}
