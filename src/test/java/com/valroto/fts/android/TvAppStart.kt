/*
 * Runs the TV app end to end under Robolectric, with native graphics, on a 960×540 dpad television
 * configuration. It starts the ReplacementServer, launches the app and waits for the station
 * suggestion, then presses center to reach Home. For each of the two screens it prints the texts
 * shown and the path of the screenshot written.
 */
package com.valroto.fts.android

import android.view.KeyEvent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import replacement.ReplacementServer

/**
 * Starts the TV app (mvn -B test -Dtest=TvAppStart): the replacement server, then the launcher
 * activity; prints what each screen shows and writes its screenshot to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-television-notouch-dpad")
class TvAppStart {
    @Test
    fun start() {
        val server = ReplacementServer().start()
        // The finally block shuts the server down even when a wait or a key press throws, so the
        // server never outlives the test.
        try {
            val activity = TvApp.launch()
            TvApp.waitFor("the suggested station") { TvApp.texts(activity).contains("Select") }
            println("Screen: " + TvApp.texts(activity))
            println("Screenshot: " + TvApp.screenshot(activity, "tv-start").absolutePath)
            // Center selects the suggested station, which leads on to Home.
            TvApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
            TvApp.waitFor("Home") { TvApp.texts(activity).contains("Top Stories") }
            println("Screen: " + TvApp.texts(activity))
            println("Screenshot: " + TvApp.screenshot(activity, "tv-home").absolutePath)
        } finally {
            server.shutdown()
        }
    }
}
