/*
 * Sends a playlist transition through VideoInteractionListener, whose two handlers post to the SPS
 * API served by the replacement server. It checks that the server got one portion-watched record
 * for the finished video and one detail-view record for the next. The handlers get the test's
 * runBlocking scope, so their requests run as its children and can be awaited before the records
 * are read.
 */
package com.valroto.fts.mobile.android.events.interactions

import androidx.test.core.app.ApplicationProvider
import com.valroto.fts.mobile.android.events.interactions.video.VideoInteractionHandler
import com.valroto.fts.mobile.network.sps.SpsApiRepository
import com.valroto.fts.mobile.player.model.VideoInfo
import com.valroto.fts.mobile.player.model.VideoType
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import replacement.ReplacementServer

@RunWith(RobolectricTestRunner::class)
class VideoInteractionListenerTest {
    private lateinit var server: ReplacementServer

    /**
     * A fresh server per test, stopped after it even when the test fails.
     */
    @Before
    fun startServer() {
        server = ReplacementServer().start()
    }

    @After
    fun stopServer() = server.shutdown()

    @Test
    fun playlistTransitionSendsThePortionWatchedAndTheNextVideo() = runBlocking {
        val sps = SpsApiRepository.create(ApplicationProvider.getApplicationContext())
        val listener = VideoInteractionListener(FoxDetailViewInteractionHandler(sps, this), VideoInteractionHandler(sps, this))
        val next = VideoInfo("vod-2", "https://video.example/vod-2.m3u8", "Harbor traffic", VideoType.VOD, station = "KTTV")
        // recommId is set after construction and comes back in the detail-view record as
        // recomm_id.
        next.recommId = "recomm-7"

        // 9_500 is sent unchanged as the position reached in vod-1.
        listener.onBeforePlaylistTransition(9_500, "vod-1", "KTTV")
        listener.onPlaylistTransition(next)
        // Joining every child of the runBlocking job waits for the handlers' launched requests;
        // without it the server may not have the records yet.
        coroutineContext.job.children.forEach { it.join() }

        // single() also checks that exactly one request reached each path.
        val portion = server.videoInteractions.interactions.getValue("/sps/interactions/portion").single()
        assertEquals("vod-1 KTTV 9500", "${portion["content_id"]} ${portion["station"]} ${portion["position"]}")
        val detail = server.videoInteractions.interactions.getValue("/sps/interactions/detail-view").single()
        // scope_type "vod" comes from the next video's VideoType.VOD.
        assertEquals("vod-2 recomm-7 vod KTTV", "${detail["content_id"]} ${detail["recomm_id"]} ${detail["scope_type"]} ${detail["station"]}")
    }
}
