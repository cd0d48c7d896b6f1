/*
 * Starts the TV app under Robolectric with a television, no-touch, d-pad configuration and checks
 * the first screens against a replacement server, through the TvApp helpers for launching,
 * pressing keys, reading on-screen texts and waiting. Some tests start the server before launch,
 * and others launch with no server to reach the error panel, starting one later only to try again.
 * The @After hook shuts down whichever server a test started, if any.
 */
package com.valroto.fts.android

import android.view.KeyEvent
import android.view.View
import com.valroto.fts.android.ui.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import replacement.ReplacementServer
import zc.StationProvider

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television-notouch-dpad")
class TvStartTest {
    /**
     * Nullable, since the error-panel tests launch with no server, and one starts it only later.
     */
    private var server: ReplacementServer? = null

    @After
    fun stopServer() {
        server?.shutdown()
    }

    @Test
    fun startShowsTheSuggestedStationAndSelectKeepsIt() {
        // The local val hides the field, so also() stores the same server in the field for @After.
        val server = ReplacementServer().start().also { server = it }
        val activity = TvApp.launch()
        TvApp.waitFor("the suggested station") { TvApp.texts(activity).contains("Select") }
        // served holds the paths the app asked for, here its config and the nearby stations.
        assertTrue(server.served.containsAll(listOf("/tv/config.json", "/tv/sps/stations/nearby")))

        TvApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        val stations = TvApp.app.provide(StationProvider::class.java)
        // Selecting the suggestion must store WNYW as the station id in the app's StationProvider.
        TvApp.waitFor("the station to be kept") { stations.getStationId() == "WNYW" }

        // The next start opens with the kept station, and its splash ends, so back doesn't return to it.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Waits for the splash to start the next activity, whose intent carries the kept station.
        TvApp.waitFor("the next start") { shadowOf(TvApp.app).peekNextStartedActivity() != null }
        assertEquals("WNYW", shadowOf(TvApp.app).nextStartedActivity.getStringExtra("station_id"))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun serverDownShowsTheErrorPanelAndTryAgainRecovers() {
        // No server is running yet, so the app's requests fail and the error panel shows.
        val activity = TvApp.launch()
        TvApp.waitFor("the error panel") { TvApp.texts(activity).containsAll(listOf("Unable to connect", "Try again")) }

        server = ReplacementServer().start()
        // The server starts before the center press, so trying again can reach it.
        TvApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        TvApp.waitFor("the suggested station") { TvApp.texts(activity).contains("Select") }
        assertFalse(TvApp.texts(activity).contains("Unable to connect"))
    }

    @Test
    fun homeShowsWithoutTheLoadingOverlay() {
        server = ReplacementServer().start()
        val activity = TvApp.launchHome()
        assertFalse(activity.findViewById<View>(R.id.loading_view).isShown)
    }

    @Test
    fun backDismissesTheErrorPanelAndTheNextBackLeaves() {
        val activity = TvApp.launch()
        TvApp.waitFor("the error panel") { TvApp.texts(activity).contains("Unable to connect") }

        // The first back only hides the panel and leaves the activity running; the second back
        // finishes it.
        TvApp.press(activity, KeyEvent.KEYCODE_BACK)
        assertFalse(TvApp.texts(activity).contains("Unable to connect"))
        assertFalse(activity.isFinishing)
        TvApp.press(activity, KeyEvent.KEYCODE_BACK)
        assertTrue(activity.isFinishing)
    }
}
