/*
 * Opens the Weather screen from the TV home menu against the replacement server and checks the
 * forecast texts and where focus starts. It then stops the server and presses the focused button,
 * expecting the error panel with its retry button.
 */
package com.valroto.fts.android.ui.sidemenu.weather

import android.view.KeyEvent
import android.widget.Button
import com.valroto.fts.android.TvApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import replacement.ReplacementServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television-notouch-dpad")
class WeatherTest {
    /**
     * Started when the instance is built, and JUnit builds one instance per test method, so each
     * test gets its own running server.
     */
    private val server = ReplacementServer().start()

    @After
    fun stopServer() {
        // The test body stops the server itself, so runCatching keeps whatever a second shutdown
        // throws from failing teardown.
        runCatching { server.shutdown() }
    }

    @Test
    fun weatherShowsTheStationsForecastAndItsRadarReportsAFailure() {
        val activity = TvApp.launchHome()
        TvApp.openFromMenu(activity, "Weather")
        TvApp.waitFor("the forecast") {
            TvApp.texts(activity).containsAll(listOf("Hourly forecast for WNYW", "60% rain", "7-day forecast", "Wed", "41°"))
        }
        // Focus rests on the Radar button once the forecast is shown, so the later centre press
        // activates it.
        assertEquals("Radar", (activity.window.decorView.findFocus() as Button).text)

        // Stopped before the press, so the radar has no server to reach and the screen should fall
        // back to its error panel.
        server.shutdown()
        TvApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        TvApp.waitFor("the error panel") { TvApp.texts(activity).containsAll(listOf("Unable to connect", "Try again")) }
    }
}
