/*
 * Checks the TV app's station picker through TvApp, with a ReplacementServer running for each
 * test. openSelectStation launches the app and waits for the suggested-station screen. It presses
 * down and center toward "Choose other", then waits until the station card layout has focus. The
 * tests then read the chosen id from the app's StationProvider. The first test also starts the
 * splash again to see that id passed on.
 */
package com.valroto.fts.android

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.valroto.fts.android.ui.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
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
class SelectStationTest {
    private lateinit var server: ReplacementServer

    @Before
    fun startServer() {
        server = ReplacementServer().start()
    }

    @After
    fun stopServer() = server.shutdown()

    private fun openSelectStation() = TvApp.launch().also { activity ->
        TvApp.waitFor("the suggested station") { TvApp.texts(activity).contains("Choose other") }
        // The down key is expected to land on "Choose other" before center activates it.
        TvApp.press(activity, KeyEvent.KEYCODE_DPAD_DOWN)
        TvApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        TvApp.waitFor("the station cards") { activity.findViewById<View>(R.id.card_layout)?.hasFocus() == true }
    }

    @Test
    fun anotherStationChosenIsTheOneTheNextStartUses() {
        val activity = openSelectStation()
        // Active stations come first; the focused card is the first of the grid.
        TvApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        val stations = TvApp.app.provide(StationProvider::class.java)
        // The test waits until an id is stored before comparing it, so a save that finishes later
        // is still seen.
        TvApp.waitFor("the chosen station") { stations.getStationId() != null }
        assertEquals("WFLD", stations.getStationId())

        // A second splash stands for the next app start. The activity it starts must carry the
        // saved id in the "station_id" extra.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        TvApp.waitFor("the next start") { shadowOf(TvApp.app).peekNextStartedActivity() != null }
        assertEquals("WFLD", shadowOf(TvApp.app).nextStartedActivity.getStringExtra("station_id"))
    }

    @Test
    fun comingSoonCardIsDimmedAndTakesNoClick() {
        val activity = openSelectStation()
        // The coming-soon card is the single child of the card layout whose coming-soon label is
        // shown. single fails if no child or several children match.
        val comingSoon = activity.findViewById<View>(R.id.card_layout).let { layout ->
            (layout as android.view.ViewGroup).let { group ->
                (0 until group.childCount).map(group::getChildAt).single {
                    it.findViewById<TextView>(R.id.station_coming_soon)?.isShown == true
                }
            }
        }
        // The card's logo is drawn at half opacity.
        assertEquals(0.5f, comingSoon.findViewById<View>(R.id.station_card_logo).alpha)
        comingSoon.requestFocus()
        TvApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        // With no click listener and still no stored id after center, the press changed nothing.
        assertFalse(comingSoon.hasOnClickListeners())
        assertEquals(null, TvApp.app.provide(StationProvider::class.java).getStationId())
    }
}
