package com.valroto.android.video.playback.player.ext.tv.utils

import android.view.KeyEvent

import com.valroto.android.video.playback.player.ext.tv.FoxTVPlayer

class VideoMediaPlayerGlueUtils {
  /**
   * Created only on first access.
   */
  private val muteForTestingDelegate: MuteForTestingDelegate by lazy {
    MuteForTestingDelegate()
  }

  /**
   * All arguments are ignored, and the delegate is never touched, so it is never created.
   */
  fun handleMuteForTesting(keyCode: Int, event: KeyEvent, player: FoxTVPlayer) {
    // Mute-for-testing handling is disabled; no key events are processed.
  }
}
