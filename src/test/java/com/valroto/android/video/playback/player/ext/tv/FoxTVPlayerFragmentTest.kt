/*
 * Runs FoxTVPlayerFragment under Robolectric against a replacement server that each test starts
 * and stops, loading metadata and playback from its "player/" path. launch builds the fragment's
 * parameters with one listener that records play, pause and complete in events, content positions
 * in ticks, and both kinds of error in errors. The tests then drive the fragment with remote keys
 * sent to its controls grid, and with runUntil, which moves the main looper's clock forward. They
 * check those recorded callbacks, the fragment's position and the views it shows. A test may call
 * launch more than once; each call replaces controller, activity and fragment.
 */
package com.valroto.android.video.playback.player.ext.tv

import android.graphics.Color
import android.os.Looper
import android.os.Parcel
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.VerticalGridView
import androidx.preference.PreferenceManager
import com.valroto.android.video.player.DefaultPlayerFragmentParameters
import com.valroto.android.video.player.DefaultPlayerFragmentPlayItemParameters
import com.valroto.android.video.player.api.PlayerApiLoader
import com.valroto.android.video.player.args.ErrorEvent
import com.valroto.android.video.player.args.ParcelableEventListener
import com.valroto.android.video.player.args.PlayerEvent
import com.valroto.android.video.player.args.StreamMedia
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import replacement.ReplacementServer

@RunWith(RobolectricTestRunner::class)
class FoxTVPlayerFragmentTest {
    private lateinit var server: ReplacementServer
    private lateinit var controller: ActivityController<FragmentActivity>
    private lateinit var activity: FragmentActivity
    private lateinit var fragment: FoxTVPlayerFragment
    /**
     * Shared by the listener and the assertions; a test that relaunches clears what it needs by
     * hand.
     */
    private val events = mutableListOf<String>()
    private val ticks = mutableListOf<Long>()
    private val errors = mutableListOf<ErrorEvent>()

    private val listener: ParcelableEventListener = object : ParcelableEventListener() {
        override fun describeContents() = 0
        // The listener is passed in directly rather than through a parcel, so it writes nothing.
        override fun writeToParcel(dest: Parcel, flags: Int) {}
        override fun onPlayClicked(args: PlayerEvent) { events += "play" }
        override fun onPauseClicked(args: PlayerEvent) { events += "pause" }
        // The !! makes a tick without a content position fail the test at once.
        override fun onVideoOnDemandContentTick(args: PlayerEvent) { ticks += args.contentPosition!! }
        override fun onVideoOnDemandContentComplete(event: PlayerEvent) { events += "complete" }
        override fun onPlaybackError(errorEvent: ErrorEvent) { errors += errorEvent }
        override fun onPlaybackLoadError(errorEvent: ErrorEvent) { errors += errorEvent }
    }

    @Before
    fun startServer() {
        server = ReplacementServer().start()
    }

    @After
    fun stopServer() {
        // Finishes only the activity of the last launch, and needs launch to have run, since
        // activity is lateinit.
        activity.finish()
        server.shutdown()
    }

    /**
     * configure is applied after the defaults, so a test can replace them, as the resume test does
     * with the play item parameters.
     */
    private fun launch(id: String, type: StreamMedia.MediaType, configure: DefaultPlayerFragmentParameters.() -> Unit = {}) {
        val loader = PlayerApiLoader(server.baseUrl + "player/")
        val parameters = DefaultPlayerFragmentParameters()
            .setMediaMetadataLoader(loader)
            .setMediaPlaybackLoader(loader)
            .setEventListeners(arrayListOf(listener))
            .setPlayItemParameters(DefaultPlayerFragmentPlayItemParameters(StreamMedia(id, null, type, null), false))
            .apply(configure)
        controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The Leanback theme is set before setup() runs onCreate, so the activity is created with
        // it.
        controller.get().setTheme(androidx.leanback.R.style.Theme_Leanback)
        activity = controller.setup().get()
        fragment = FoxTVPlayerFragment.newInstance(parameters)
        // commitNow makes the fragment's view exist as soon as launch returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    /** Lets the main looper and the player's clock run until [condition] holds. */
    private fun runUntil(condition: () -> Boolean) {
        // The 20 s deadline is in real time, while each pass moves the looper's clock by 50 ms, so
        // a wait can cover far more than 20 s of player time.
        val deadline = System.currentTimeMillis() + 20000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out; events $events, errors ${errors.map { it.error }}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // The short real sleep gives work on other threads time to post back to the main
            // looper.
            Thread.sleep(2)
        }
    }

    /** A remote key press, through the playback fragment's key handling of its controls. */
    private fun press(keyCode: Int) {
        // Keys go to the first VerticalGridView in a depth-first search of the fragment's view,
        // and the !! fails the test if there is none.
        val grid = findGrid(fragment.requireView())!!
        grid.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        grid.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        // Running the looper's posted work makes the key's effects visible as soon as press
        // returns.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Searches depth-first, in child order, and returns the first grid it finds.
     */
    private fun findGrid(view: View): VerticalGridView? = when (view) {
        is VerticalGridView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findGrid(view.getChildAt(it)) }
        else -> null
    }


    @Test
    fun playsVideoOnDemandToTheEnd() {
        launch("vod-harbor-2", StreamMedia.MediaType.VideoOnDemand)
        runUntil { ticks.size >= 3 }
        // A later tick must be ahead of the first one, so ticks that only repeat a position fail.
        assertTrue("content position advances: $ticks", ticks.last() > ticks.first())
        assertEquals("Harbor at Dusk", fragment.requireView().findViewById<TextView>(R.id.shutter_txt_title)!!.text.toString())
        runUntil { "complete" in events }
    }

    @Test
    fun playsLiveAndRefusesPauseWithAMessage() {
        launch("live-harbor", StreamMedia.MediaType.Live)
        // A position past 1000 ms means live playback has begun before pause is tried.
        runUntil { fragment.currentPosition > 1000 }
        press(KeyEvent.KEYCODE_MEDIA_PAUSE)
        val feedback = fragment.requireView().findViewById<TextView>(R.id.live_feedback_view)!!
        assertEquals(View.VISIBLE, feedback.visibility)
        assertEquals(activity.getString(R.string.live_play_pause_feedback), feedback.text.toString())
        // Pause on a live stream shows the feedback text and reports no pause.
        assertFalse("pause" in events)
    }

    @Test
    fun pausesResumesAndSeeksFromTheTransportControls() {
        launch("vod-harbor-2", StreamMedia.MediaType.VideoOnDemand)
        runUntil { ticks.size >= 2 }
        press(KeyEvent.KEYCODE_MEDIA_PAUSE)
        // Exactly one entry, so the automatic start at launch must not be reported as a play.
        assertEquals(listOf("pause"), events)
        val paused = fragment.currentPosition
        // Two seconds on the looper's clock while paused must leave the position unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(paused, fragment.currentPosition)
        press(KeyEvent.KEYCODE_MEDIA_PLAY)
        assertEquals(listOf("pause", "play"), events)
        runUntil { fragment.currentPosition > paused }

        press(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
        // The position is read while the fast-forward scrub is still pending; the PLAY press
        // commits it, and the jump must reach at least 4000 ms.
        val before = fragment.currentPosition
        press(KeyEvent.KEYCODE_MEDIA_PLAY)
        assertTrue("scrubbed ahead from $before", fragment.currentPosition >= before + 4000)
    }

    @Test
    fun savesTheClosedCaptionStyle() {
        launch("vod-harbor-2", StreamMedia.MediaType.VideoOnDemand) { setEnableEnhancedClosedCaptions(true) }
        val view = fragment.requireView()
        // The clicks follow the menu's path: turn captions on, open the style settings, pick the
        // font colour, choose yellow, then go back.
        listOf(R.id.enable_captions_view, R.id.caption_style_settings_view, R.id.caption_font_color_view,
            R.id.caption_font_color_yellow_view, R.id.caption_back_button).forEach { view.findViewById<View>(it)!!.performClick() }
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        // Kept under the keys' names, which an update that renumbers the resources still reads.
        assertTrue(prefs.getBoolean("captions_enabled", false))
        // The default of 0 is not yellow, so a missing key fails the check.
        assertEquals(Color.YELLOW, prefs.getInt("caption_font_color", 0))
        assertTrue(fragment.isClosedCaptioning)
    }

    @Test
    fun anUnplayableStreamShowsTheError() {
        launch("vod-missing", StreamMedia.MediaType.VideoOnDemand)
        runUntil { errors.isNotEmpty() }
        // single() also requires that exactly one error arrived.
        assertTrue(errors.single().isPlayerException)
        val message = fragment.requireView().findViewById<TextView>(R.id.exo_error_message)!!
        assertEquals(View.VISIBLE, message.visibility)
        assertEquals(activity.getString(R.string.player_error_message), message.text.toString())

        // The second launch in the same test begins with empty errors and without the first
        // activity; "no-such-item" has to fail before the player, so its error is not a player
        // exception.
        errors.clear()
        activity.finish()
        launch("no-such-item", StreamMedia.MediaType.VideoOnDemand)
        runUntil { errors.isNotEmpty() }
        assertFalse(errors.single().isPlayerException)
    }

    @Test
    fun showsTheAdOverlayDuringAnAdBreak() {
        launch("vod-harbor-1", StreamMedia.MediaType.VideoOnDemand)
        // The ad view is looked up before it shows, and then its visibility is watched.
        val adView = fragment.requireView().findViewById<FoxTVAdView>(R.id.ad_view)!!
        runUntil { adView.visibility == View.VISIBLE }
        assertEquals("Ad 1 of 1", adView.findViewById<TextView>(R.id.ad_count_textview)!!.text.toString())
        runUntil { adView.visibility == View.GONE }
        runUntil { "complete" in events }
        // The last content tick must stay at or under 8000 ms, as the message puts it, because the
        // break is not content.
        assertTrue("the 2 s break is no content: $ticks", ticks.last() <= 8000)
    }

    @Test
    fun aScrubIntoAnUnplayedAdBreakIsSentBeforeTheBreak() {
        launch("vod-harbor-1", StreamMedia.MediaType.VideoOnDemand)
        runUntil { ticks.isNotEmpty() }
        // back to the start, then one 5 s step forward into the break at 4-6 s
        press(KeyEvent.KEYCODE_MEDIA_REWIND)
        press(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD)
        // PLAY commits the scrub; the check wants a position from 2950 to 3999 ms, which is 4000
        // minus 1050, up to the break's start.
        press(KeyEvent.KEYCODE_MEDIA_PLAY)
        // sent to 1050 ms before the break, so that the whole break plays
        assertTrue("at ${fragment.currentPosition}", fragment.currentPosition in 4000L - 1050 until 4000L)
    }

    @Test
    fun aPauseAfterAStopAndStartIsReportedOnce() {
        launch("vod-harbor-2", StreamMedia.MediaType.VideoOnDemand)
        runUntil { ticks.size >= 2 }
        // The activity goes through a full stop and restart before the ticks are counted again.
        controller.pause().stop().restart().start().resume()
        ticks.clear()
        runUntil { ticks.size >= 2 }
        // Events are cleared after playback resumes, so only the next pause press is counted, and
        // it must be reported once.
        events.clear()
        press(KeyEvent.KEYCODE_MEDIA_PAUSE)
        assertEquals(listOf("pause"), events)
    }

    @Test
    fun resumingAfterAnAdBreakStartsPastIt() {
        // The item starts at content position 5000; configure replaces the play item that launch
        // built from the same id and type.
        val media = StreamMedia("vod-harbor-1", null, StreamMedia.MediaType.VideoOnDemand, null).apply { contentPosition = 5000 }
        launch(media.id, media.mediaType) { setPlayItemParameters(DefaultPlayerFragmentPlayItemParameters(media, false)) }
        runUntil { ticks.isNotEmpty() }
        // The first tick must already be at or past 5000.
        assertTrue("resumed at content 5000: $ticks", ticks.first() >= 5000)
    }
}
