/*
 * A media session whose next, previous and stop events, raised by the control dispatcher, are
 * handled either by a listener or by lambdas set on its builder. The constructor is private, so
 * instances come only from Builder.build, which also sets the initial playback state.
 */
package com.valroto.android.video.playback.player.ext.tv.mediasession

import android.content.Context
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

/**
 * Media session that the player developer needs to build.
 * Sub class MediaSession, session is needed for:
 * - Receiving media button key events
 * - Setting metadata for Android TV
 * - Setting state for current position
 * - Setting duration of media item
 * - etc.
 */
abstract class FoxPlayerMediaSession private constructor(
  context: Context,
  loggingString: String,
) : MediaSessionCompat(context, loggingString) {

  abstract fun onNext()
  abstract fun onPrevious()
  abstract fun onStop()

  class Builder(
    val context: Context,
    val loggingString: String
  ) {
    private var eventListener: EventListener? = null
    // Default no-op lambdas let the session handle events even when neither a listener nor lambdas
    // are given.
    private var onNextCallback: () -> Unit = {}
    private var onPrevCallback: () -> Unit = {}
    private var onStopCallback: () -> Unit = {}
    // A playback state with nothing set is the default, so a session built without
    // playbackState(...) still has a state.
    private var playbackState = PlaybackStateCompat.Builder().build()

    fun playbackState(playbackStateCompat: PlaybackStateCompat): Builder {
      this.playbackState = playbackStateCompat
      return this
    }

    fun eventListener(eventListener: EventListener): Builder {
      this.eventListener = eventListener
      return this
    }

    fun onNext(onNextCallback: () -> Unit): Builder {
      this.onNextCallback = onNextCallback
      return this
    }

    fun onPrevious(onPrevCallback: () -> Unit): Builder {
      this.onPrevCallback = onPrevCallback
      return this
    }

    fun onStop(onStopCallback: () -> Unit): Builder {
      this.onStopCallback = onStopCallback
      return this
    }

    fun build(): FoxPlayerMediaSession {
      return object: FoxPlayerMediaSession(context, loggingString) {
        override fun onNext() {
          // When a listener is set, its onNext returns Unit, which is non-null, so the lambda is
          // skipped; the lambda runs only when no listener is set.
          eventListener?.onNext() ?: onNextCallback()
        }

        override fun onPrevious() {
          eventListener?.onPrevious() ?: onPrevCallback()
        }

        override fun onStop() {
          eventListener?.onStop() ?: onStopCallback()
        }
      }.apply {
        // The playback state is applied once here, but the handlers above read the builder's
        // fields at call time, so setting a listener or lambda on the builder after build still
        // changes what the session calls.
        setPlaybackState(playbackState)
      }
    }
  }

  /**
   * If set, this listener takes all three events in place of the lambdas.
   */
  interface EventListener {
    fun onNext()
    fun onPrevious()
    fun onStop()
  }
}
