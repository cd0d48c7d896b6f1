/*
 * Opens US & World from the side menu and checks its national layout from the ReplacementServer.
 * It then shuts the server and presses center on the focused item, so the failed video shows the
 * error panel.
 */
package com.valroto.fts.android.ui.sidemenu.usworld

import android.view.KeyEvent
import com.valroto.fts.android.TvApp
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import replacement.ReplacementServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television-notouch-dpad")
class UsWorldTest {
    private val server = ReplacementServer().start()

    @After
    fun stopServer() {
        // runCatching covers the test having already shut the server down.
        runCatching { server.shutdown() }
    }

    @Test
    fun usWorldShowsTheNationalLayoutAndReportsAFailedVideo() {
        val activity = TvApp.launchHome()
        TvApp.openFromMenu(activity, "US & World")
        TvApp.waitFor("the national layout") {
            TvApp.texts(activity).containsAll(listOf("US & World Headlines", "Ports Across the Nation", "World Shipping Report"))
        }

        server.shutdown()
        TvApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        TvApp.waitFor("the error panel") { TvApp.texts(activity).containsAll(listOf("Unable to connect", "Try again")) }
    }
}
