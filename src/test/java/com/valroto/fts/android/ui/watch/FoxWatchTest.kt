/*
 * Plays an item from the national layout whose stream fails, then reads the RUM monitor's recorded
 * errors. It checks that the report for that video carries its type, title and a player-exception
 * flag. The replacement server lives for one test instance and is stopped after each test.
 */
package com.valroto.fts.android.ui.watch

import android.view.KeyEvent
import com.datadog.android.rum.GlobalRumMonitor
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
class FoxWatchTest {
    /**
     * Created with the instance, so every test method starts with a fresh running server.
     */
    private val server = ReplacementServer().start()

    @After
    fun stopServer() = server.shutdown()

    @Test
    fun aStreamThatFailsToPlayIsReported() {
        val activity = TvApp.launchHome()
        TvApp.openFromMenu(activity, "US & World")
        // The Lost Tape tile must be on screen before the centre press, or the press would act on
        // an empty layout.
        TvApp.waitFor("the national layout") { TvApp.texts(activity).contains("Lost Tape") }
        TvApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER)

        val errors = GlobalRumMonitor.get().errors
        TvApp.waitFor("the error report") { errors.any { it.attributes["videoId"] == "vod-missing" } }
        // The report is picked out by its videoId attribute, so other errors in the list don't
        // affect the check.
        val report = errors.first { it.attributes["videoId"] == "vod-missing" }.attributes
        assertEquals(listOf("vod", "Lost Tape", true), listOf(report["videoType"], report["videoTitle"], report["isPlayerException"]))
    }
}
