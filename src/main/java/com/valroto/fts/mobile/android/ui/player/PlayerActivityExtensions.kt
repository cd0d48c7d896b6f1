/*
 * Player extensions on the activity. Full screen forces sensor landscape and hides the system
 * bars. A lifecycle observer shows the bars again whenever the activity resumes in portrait.
 */
package com.valroto.fts.mobile.android.ui.player

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/** The player's full screen: the activity turns to landscape, without system bars. */
fun ComponentActivity.onFullScreen() {
    // Sensor landscape allows either landscape side, following the device's sensor.
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    hideSystemBars(this)
}

/** Each time the activity resumes in portrait, its system bars show again. */
fun ComponentActivity.observeLifecycle() {
    // Each call adds another observer, which stays registered for the lifecycle's whole life, so
    // call it once per activity.
    lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_RESUME && resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Only a resume in portrait shows the bars; a pause or a landscape resume leaves them
            // as they are.
            showSystemBars(this)
        }
    })
}
