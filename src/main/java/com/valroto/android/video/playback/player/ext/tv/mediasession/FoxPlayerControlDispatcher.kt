/*
 * Wraps a player so that the transport commands overridden below (play, pause, seek, skip, stop,
 * prepare, repeat, shuffle and speed) become dispatch calls on the wrapped player. Play and pause
 * go to the subclass's pause/unpause hook and seeks to its seek hook. Next, previous and stop
 * notify the media session. Repeat, shuffle and playback-parameter changes are dropped before
 * reaching the wrapped player. The Boolean results of the dispatch functions are not read by these
 * overrides.
 */
package com.valroto.android.video.playback.player.ext.tv.mediasession

import com.google.android.exoplayer2.ForwardingPlayer
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player

/**
 * Subclasses supply rewind, fast-forward, prepare, seek and play/pause; the rest is routed to the
 * media session or refused here. The media session connector drives the player through this
 * forwarding player, whose commands go through the dispatch functions.
 */
abstract class FoxPlayerControlDispatcher(
  private val mediaSession: FoxPlayerMediaSession,
  player: Player
) : ForwardingPlayer(player) {
  abstract fun dispatchRewind(player: Player): Boolean

  abstract fun dispatchFastForward(player: Player): Boolean

  /**
   * Moving to the previous item is left to the session callback, and the wrapped player's position
   * is not changed here.
   */
  fun dispatchPrevious(player: Player): Boolean {
    mediaSession.onPrevious()
    return false
  }

  fun dispatchSetPlayWhenReady(player: Player, playWhenReady: Boolean): Boolean {
    return onPauseOrUnpause(player, playWhenReady)
  }

  fun dispatchStop(player: Player, reset: Boolean): Boolean {
    // The player is paused rather than stopped, so it keeps its media and position, and then the
    // session is told.
    player.playWhenReady = false
    mediaSession.onStop()
    return false
  }

  fun dispatchNext(player: Player): Boolean {
    mediaSession.onNext()
    return false
  }

  /**
   * All seeks go to the subclass hook, with windowIndex passed through as the media item index.
   */
  fun dispatchSeekTo(player: Player, windowIndex: Int, positionMs: Long): Boolean {
    return onSeekTo(player, windowIndex, positionMs)
  }

  /**
   * Doing nothing here means repeat-mode requests from the session leave the wrapped player
   * unchanged, and the same holds for shuffle and playback parameters below.
   */
  fun dispatchSetRepeatMode(player: Player, repeatMode: Int): Boolean = false

  fun dispatchSetShuffleModeEnabled(player: Player, shuffleModeEnabled: Boolean): Boolean = false

  fun dispatchSetPlaybackParameters(player: Player, playbackParameters: PlaybackParameters): Boolean = false

  /**
   * Both rewind and fast-forward are always reported as available.
   */
  fun isRewindEnabled(): Boolean = true

  fun isFastForwardEnabled(): Boolean = true

  abstract fun dispatchPrepare(player: Player): Boolean

  abstract fun onSeekTo(player: Player, windowIndex: Int, positionMs: Long): Boolean

  abstract fun onPauseOrUnpause(player: Player, play: Boolean): Boolean

  // Player commands from the session, routed through the dispatch functions
  override fun play() { dispatchSetPlayWhenReady(wrappedPlayer, true) }

  override fun pause() { dispatchSetPlayWhenReady(wrappedPlayer, false) }

  /**
   * Play, pause and setPlayWhenReady all end up in onPauseOrUnpause, with play true for play and
   * false for pause.
   */
  override fun setPlayWhenReady(playWhenReady: Boolean) { dispatchSetPlayWhenReady(wrappedPlayer, playWhenReady) }

  /**
   * A single-argument seek passes the wrapped player's current media item index, so the subclass
   * always receives an explicit index.
   */
  override fun seekTo(positionMs: Long) { dispatchSeekTo(wrappedPlayer, wrappedPlayer.currentMediaItemIndex, positionMs) }

  override fun seekTo(mediaItemIndex: Int, positionMs: Long) { dispatchSeekTo(wrappedPlayer, mediaItemIndex, positionMs) }

  /**
   * Seek-forward and seek-back go to the subclass's fast-forward and rewind hooks, not to the
   * player's own seek increments.
   */
  override fun seekForward() { dispatchFastForward(wrappedPlayer) }

  override fun seekBack() { dispatchRewind(wrappedPlayer) }

  override fun seekToNext() { dispatchNext(wrappedPlayer) }

  override fun seekToPrevious() { dispatchPrevious(wrappedPlayer) }

  override fun stop() { dispatchStop(wrappedPlayer, false) }

  /**
   * Preparing is left entirely to the subclass, and the wrapped player's prepare is not called
   * here.
   */
  override fun prepare() { dispatchPrepare(wrappedPlayer) }

  override fun setRepeatMode(repeatMode: Int) { dispatchSetRepeatMode(wrappedPlayer, repeatMode) }

  override fun setShuffleModeEnabled(shuffleModeEnabled: Boolean) { dispatchSetShuffleModeEnabled(wrappedPlayer, shuffleModeEnabled) }

  override fun setPlaybackParameters(playbackParameters: PlaybackParameters) { dispatchSetPlaybackParameters(wrappedPlayer, playbackParameters) }
}
