package com.valroto.fts.mobile.android.ui.player

import androidx.activity.ComponentActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Function to hide the system status and navigation bars. This is used in full-screen video mode.
 *
 * @param activity The activity hosting the composable video player.
 */
public fun hideSystemBars(activity: ComponentActivity?) {
  // A null activity makes this a no-op and leaves the bars as they are.
  activity?.let { currentActivity ->
    val windowInsetsController =
      WindowCompat.getInsetsController(
        currentActivity.window,
        currentActivity.window.decorView
      )
    windowInsetsController.let {
      // Swiping from an edge shows the bars only for a moment, then they hide again, so
      // full-screen video stays full-screen.
      it.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
      it.hide(WindowInsetsCompat.Type.systemBars())
    }
  }
}
