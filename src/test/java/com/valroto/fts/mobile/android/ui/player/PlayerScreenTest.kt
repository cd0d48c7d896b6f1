/*
 * Opens a video card from the home feed against the replacement server, waits for real playback of
 * the card's stream, then backs out to the mini player and closes it. The server starts before
 * each test. After each test the shared player is released and then the server is shut down. The
 * test itself goes in order: the feed loads, the card is clicked, the playlist shows, the playing
 * item's URI is checked, and a back press collapses the player before it is closed.
 */
package com.valroto.fts.mobile.android.ui.player

import com.valroto.fts.mobile.android.FoxApplication
import com.valroto.fts.mobile.android.PhoneApp
import com.valroto.fts.mobile.player.FoxLocalPlayerProvider
import com.valroto.fts.mobile.player.PlayerProvider
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import replacement.ReplacementServer

/**
 * The home feed's video card (sc-parade) opens the player screen on the player's sheet; its
 * playlist is the Deniro player layout (stubs/server/data/portrait/videos.json).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = FoxApplication::class, qualifiers = "w360dp-h2400dp")
class PlayerScreenTest {
    private val server = ReplacementServer()

    @Before
    fun setUp() {
        server.start()
    }

    @After
    fun tearDown() {
        // Releases the player held by the Koin graph, so a player a failed test left running does
        // not carry into the next test's app.
        GlobalContext.get().get<PlayerProvider>().releasePlayer()
        server.shutdown()
    }

    /**
     * Launches the app and returns its activity only once the card's title is among the screen's
     * texts, so a click on it cannot miss.
     */
    private fun launchFeed() = PhoneApp.launchAdult().also { activity ->
        PhoneApp.waitFor("the video card") { PARADE in PhoneApp.texts(activity) }
    }

    @Test
    fun aVideoCardOpensThePlayerScreenThatPlaysItCollapsesToTheMiniPlayerAndCloses() {
        val activity = launchFeed()
        PhoneApp.click(activity, PARADE)
        PhoneApp.waitFor("the playlist") { "Container ships wait outside the harbor" in PhoneApp.texts(activity) }
        // The title counts twice: once on the card still in the feed under the sheet, and once on
        // the player screen.
        assertEquals(2, PhoneApp.texts(activity).count { it == PARADE })
        // Stream start-up is slow under Robolectric, so this wait gets a longer limit than the
        // default.
        PhoneApp.waitFor("the video to play", timeoutMs = 30_000) { FoxLocalPlayerProvider.exoPlayer?.isPlaying == true }
        // The playing item must be the portrait stream, so the card's own video plays and not some
        // other item in the playlist.
        assertTrue(FoxLocalPlayerProvider.exoPlayer!!.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("/portrait/vod.m3u8"))

        // The back press only collapses the player to the mini player. The close button below must
        // then stop it, and the player field goes back to null.
        activity.onBackPressedDispatcher.onBackPressed()
        PhoneApp.click(activity, "Close player")
        PhoneApp.waitFor("the player to stop") { FoxLocalPlayerProvider.exoPlayer == null }
        PhoneApp.waitFor("the sheet to close") { "Container ships wait outside the harbor" !in PhoneApp.texts(activity) }
    }

    private companion object {
        const val PARADE = "Watch: the Rose Parade floats in two minutes"
    }
}
