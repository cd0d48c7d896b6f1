/*
 * Checks that the Watch tab plays the live stream and reports the session to Adobe and Comscore.
 * It also checks that the Watch layout recovers from a failed load and then pages in more
 * contents. Each test starts a fresh replacement server. The paging checks read the paths the
 * server has served. Teardown releases the player, drains the main looper for a second, and then
 * shuts the server down.
 */
package com.valroto.fts.mobile.android.ui.screens

import com.valroto.fts.mobile.android.FoxApplication
import com.valroto.fts.mobile.android.PhoneApp
import com.valroto.fts.mobile.android.R
import com.valroto.fts.mobile.core.analytics.adobe.AdobeAnalyticsEventHandler
import com.valroto.fts.mobile.core.analytics.comscore.MediaAnalyticsProvider
import com.valroto.fts.mobile.core.analytics.comscore.ComscoreAnalyticsProvider
import com.valroto.fts.mobile.player.FoxLocalPlayerProvider
import android.os.Looper
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import replacement.ReplacementServer

@RunWith(RobolectricTestRunner::class)
@Config(application = FoxApplication::class, qualifiers = "w360dp-h640dp")
class WatchScreenTest {
    private lateinit var server: ReplacementServer

    @Before
    fun startServer() {
        server = ReplacementServer().start()
    }

    @After
    fun stopServer() {
        GlobalContext.get().get<com.valroto.fts.mobile.player.PlayerProvider>().releasePlayer()
        // The screen's work on the released player runs now: Compose's dispatcher would not outlive
        // work it had queued when the next test starts.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        server.shutdown()
    }

    @Test
    fun theWatchTabPlaysTheLiveStreamAndReportsTheSession() {
        val activity = PhoneApp.launchAdult()
        PhoneApp.click(activity, "Watch")
        PhoneApp.waitFor("the live stream to play", timeoutMs = 30_000) { FoxLocalPlayerProvider.exoPlayer?.isPlaying == true }
        val adobe = GlobalContext.get().get<AdobeAnalyticsEventHandler>()
        // Adobe's handler keeps its events as strings, and this waits for one that starts a live
        // video session.
        PhoneApp.waitFor("the video session") { adobe.events.any { it.startsWith("video session start: live") } }
        // The cast throws ClassCastException if the Koin graph holds some other
        // MediaAnalyticsProvider.
        val comscore = GlobalContext.get().get<MediaAnalyticsProvider>() as ComscoreAnalyticsProvider
        // On failure the message lists every event Comscore got.
        assertTrue(comscore.events.toString(), "session live" in comscore.events)
        assertTrue(activity.getString(R.string.live) in PhoneApp.texts(activity))
    }

    @Test
    fun theWatchLayoutShowsUnderThePlayerPagesInAndComesBackAfterAFailedLoad() {
        // Makes the server fail the Watch layout path, so the tab's first load shows the error
        // page.
        server.unavailable += "/deniro/layout/watch"
        val activity = PhoneApp.launchAdult()
        PhoneApp.click(activity, "Watch")
        // On a timeout this prints the screen's texts and the first 12 served paths, then rethrows
        // the failure.
        runCatching { PhoneApp.waitFor("the error page") { "Try again" in PhoneApp.texts(activity) } }.onFailure { println("DEBUG texts=" + PhoneApp.texts(activity) + " served=" + server.served.take(12)) ; throw it }

        // Once the path is cleared, the retry below can load normally.
        server.unavailable.clear()
        PhoneApp.click(activity, "Try again")
        PhoneApp.waitFor("the watch layout") { "Container ships wait outside the harbor" in PhoneApp.texts(activity) }
        assertTrue(activity.getString(R.string.live) in PhoneApp.texts(activity))
        // The first page asks for 10 items from offset 0.
        assertTrue(server.served.any { it.startsWith("/deniro/layout/watch?size=10&from=0") })

        // Each poll scrolls the list to its end again, so the request for the next page is made
        // and its items are drawn.
        PhoneApp.waitFor("the next page at the end of the list") {
            PhoneApp.scrollToEnd(activity, "watch_contents")
            "Tide pools draw crowds at low tide" in PhoneApp.texts(activity)
        }
        // The second page starts where the first ended: offset 10, with a size of 10.
        assertTrue(server.served.any { it.startsWith("/deniro/layout/watch?size=10&from=10") })
    }
}
