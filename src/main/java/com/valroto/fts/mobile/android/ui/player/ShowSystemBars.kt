/*
 * Makes the activity's status and navigation bars visible through its insets controller. It does
 * nothing when the activity is null.
 */
package com.valroto.fts.mobile.android.ui.player

import androidx.activity.ComponentActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

internal fun showSystemBars(activity: ComponentActivity?) {
    activity?.let {
        val window = it.window
        val controller = WindowCompat.getInsetsController(
            /* window = */
            window,
            /* view = */
            window.decorView,
        )
        controller.apply {
            // Hidden system bars then come back with a swipe from the screen edge.
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_SWIPE
            show(
                WindowInsetsCompat.Type.systemBars(),
            )
        }
    }
}
