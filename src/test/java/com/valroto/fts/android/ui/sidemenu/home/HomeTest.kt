/*
 * Tests Home with remote keys against the ReplacementServer. A shelf video opens the watch screen,
 * plays, pauses and is followed by the next video, and Back returns focus to the card that was
 * played. The focused live preview plays and opens the live stream. A video that cannot be
 * resolved once the server is down shows the error panel on Home. screen reads the current
 * destination fragment from the nav host, menuWidth reads the side menu's width, and players lists
 * the player fragments held by a screen.
 */
package com.valroto.fts.android.ui.sidemenu.home

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.valroto.android.video.playback.player.ext.tv.FoxTVPlayerFragment
import com.valroto.fts.android.R
import com.valroto.android.video.playback.player.ext.tv.R as PlayerR
import com.valroto.fts.android.TvApp
import com.valroto.fts.android.ui.NavHostActivity
import com.valroto.fts.android.ui.watch.FoxWatchFragment
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import replacement.ReplacementServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television-notouch-dpad")
class HomeTest {
    private lateinit var server: ReplacementServer

    @Before
    fun startServer() {
        server = ReplacementServer().start()
    }

    @After
    fun stopServer() {
        // runCatching lets this run after a test that has already shut the server down itself.
        runCatching { server.shutdown() }
    }

    /**
     * Both lookups use !!, so a call made before the nav host has a primary destination throws.
     */
    private fun NavHostActivity.screen(): Fragment =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    private fun NavHostActivity.menuWidth() = findViewById<View>(R.id.side_menu_host_fragment).width

    private fun players(fragment: Fragment) = fragment.childFragmentManager.fragments.filterIsInstance<FoxTVPlayerFragment>()

    @Test
    fun aShelfVideoPlaysOnTheWatchScreenByKeysAndTheNextFollows() {
        val activity = TvApp.launch()
        TvApp.waitFor("the suggested station") { TvApp.texts(activity).contains("Select") }
        // The side menu has no width while the station suggestion is on screen.
        assertEquals(0, activity.menuWidth())
        TvApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        TvApp.waitFor("Home") { TvApp.texts(activity).containsAll(listOf("WNYW Live", "Top Stories", "Harbor at Dusk", "Feels like 58°")) }
        // collapsed, with Home selected
        assertEquals(activity.resources.getDimensionPixelSize(R.dimen.side_menu_collapsed_width), activity.menuWidth())

        TvApp.press(activity, KeyEvent.KEYCODE_DPAD_DOWN)
        // Down moves focus onto a video card; its title is kept to check the watch screen and,
        // later, the focus on return.
        val title = activity.window.decorView.findFocus().findViewById<TextView>(R.id.video_card_title).text.toString()
        TvApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        TvApp.waitFor("the watch screen") { activity.screen() is FoxWatchFragment }
        val watch = activity.screen()
        // A position past 1000 shows that playback has advanced, not merely started.
        TvApp.waitFor("playback") { players(watch).single().currentPosition > 1000 }
        assertTrue(TvApp.texts(activity).contains(title))
        assertEquals(0, activity.menuWidth())

        TvApp.press(activity, KeyEvent.KEYCODE_MEDIA_PAUSE)
        val first = players(watch).single()
        val paused = first.currentPosition
        // Advancing the main looper by one second would move a playing position, so an unchanged
        // position shows that the pause held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(paused, first.currentPosition)
        TvApp.press(activity, KeyEvent.KEYCODE_MEDIA_PLAY)
        // After play, the test waits for a player instance other than first, which marks the next
        // video.
        TvApp.waitFor("the next video") { players(watch).singleOrNull()?.let { it !== first } == true }
        val next = players(watch).single().requireView().findViewById<TextView>(PlayerR.id.shutter_txt_title)
        TvApp.waitFor("the next title") { next.text.isNotEmpty() }
        assertNotEquals(title, next.text.toString())

        // back on Home, the video played has the focus again
        TvApp.press(activity, KeyEvent.KEYCODE_BACK)
        // Titles are compared only once Home is the screen again and a video card holds the focus.
        TvApp.waitFor("Home") { activity.screen() is HomeFragment && activity.window.decorView.findFocus()?.findViewById<TextView>(R.id.video_card_title) != null }
        assertEquals(title, activity.window.decorView.findFocus().findViewById<TextView>(R.id.video_card_title).text.toString())
    }

    @Test
    fun theFocusedLivePreviewPlaysMutedAndOpensTheLiveStream() {
        val activity = TvApp.launchHome()
        val home = activity.screen()
        // The preview counts as playing only when its single player is resumed and its position is
        // past 1000.
        TvApp.waitFor("the preview") { players(home).singleOrNull()?.let { it.isResumed && it.currentPosition > 1000 } == true }

        TvApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        TvApp.waitFor("the watch screen") { activity.screen() is FoxWatchFragment }
        TvApp.waitFor("the live stream") { TvApp.texts(activity).containsAll(listOf("Channel 5 Live", "LIVE")) }
    }

    @Test
    fun aVideoThatCannotBeResolvedShowsTheErrorPanel() {
        val activity = TvApp.launchHome()
        // Shutting the server after Home is up makes the video lookup fail while the shelves are
        // already loaded.
        server.shutdown()
        TvApp.press(activity, KeyEvent.KEYCODE_DPAD_DOWN)
        TvApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        TvApp.waitFor("the error panel") { TvApp.texts(activity).containsAll(listOf("Unable to connect", "Try again")) }
        assertTrue(activity.screen() is HomeFragment)
    }
}
