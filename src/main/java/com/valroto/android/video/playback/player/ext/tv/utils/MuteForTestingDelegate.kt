/*
 * Toggles the player's mute when up is pressed twice and then down three times, each press within
 * three seconds of the previous one. Counters persist across calls on one instance, and only
 * key-down events count.
 */
package com.valroto.android.video.playback.player.ext.tv.utils

import android.view.KeyEvent

import com.valroto.android.video.playback.player.ext.tv.FoxTVPlayer

class MuteForTestingDelegate {

  /**
   * Zero means no sequence is in progress, so the first press after a reset is always accepted.
   */
  private var lastClickTimeMs: Long = 0L

  private var timesUpClicked: Int = 0
  private var timesDownClicked: Int = 0

  private val upCountMax = 2
  private val downCountMax = 3
  private val clickTimeoutMs = 3000L

  private fun isValidClick(currentTimeMs: Long): Boolean {
    // The gap is measured from the previous press, not the first, so presses at 0, 2.5 s and 5 s
    // all stay in one sequence.
    return lastClickTimeMs == 0L || currentTimeMs - lastClickTimeMs < clickTimeoutMs
  }

  private fun resetClickState() {
    lastClickTimeMs = 0L
    timesUpClicked = 0
    timesDownClicked = 0
  }

  private fun handleKeyEvent(keyCode: Int, event: KeyEvent, player: FoxTVPlayer) {
    if (event.action != KeyEvent.ACTION_DOWN) {
      return
    }
    val currentTimeMs = System.currentTimeMillis()
    if (!isValidClick(currentTimeMs)) {
      resetClickState()
    }
    lastClickTimeMs = currentTimeMs
    handleKeyCode(keyCode, player)
  }

  private fun handleKeyCode(keyCode: Int, player: FoxTVPlayer) {
    when (keyCode) {
      KeyEvent.KEYCODE_DPAD_UP ->
        if (timesUpClicked < upCountMax) {
          this.timesUpClicked = this.timesUpClicked + 1
        } else {
          // A third up press clears the counts rather than counting as a new first up.
          resetClickState()
        }
      KeyEvent.KEYCODE_DPAD_DOWN ->
        if (timesUpClicked == upCountMax && timesDownClicked < downCountMax) {
          timesDownClicked++
          if (timesDownClicked == downCountMax) {
            player.setMute(!player.muted)
            resetClickState()
          }
        }
    }
  }

  fun handleMuteForTesting(keyCode: Int, event: KeyEvent, player: FoxTVPlayer) {
    handleKeyEvent(keyCode, event, player)
  }
}
