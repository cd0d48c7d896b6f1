package com.valroto.fts.mobile.android.ui.screens

import com.valroto.fts.mobile.android.FoxApplication
import com.valroto.fts.mobile.android.PhoneApp
import com.valroto.fts.mobile.android.R
import com.valroto.fts.mobile.core.analytics.adobe.AdobeAnalyticsEventHandler
import com.valroto.fts.mobile.core.analytics.comscore.MediaAnalyticsProvider
import com.valroto.fts.mobile.core.analytics.comscore.ComscoreAnalyticsProvider
import com.valroto.fts.mobile.player.FoxLocalPlayerProvider
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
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
        server.shutdown()
    }

    @Test
    fun theWatchTabPlaysTheLiveStreamAndReportsTheSession() {
        val activity = PhoneApp.launchAdult()
        PhoneApp.click(activity, "Watch")
        PhoneApp.waitFor("the live stream to play", timeoutMs = 30_000) { FoxLocalPlayerProvider.exoPlayer?.isPlaying == true }
        val adobe = GlobalContext.get().get<AdobeAnalyticsEventHandler>()
        PhoneApp.waitFor("the video session") { adobe.events.any { it.startsWith("video session start: live") } }
        val comscore = GlobalContext.get().get<MediaAnalyticsProvider>() as ComscoreAnalyticsProvider
        assertTrue(comscore.events.toString(), "session live" in comscore.events)
        assertTrue(activity.getString(R.string.live) in PhoneApp.texts(activity))
    }
}
