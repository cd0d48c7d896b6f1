/*
 * Tests the hidden debug menu in Settings. The menu is revealed by pressing up five times on the
 * first item and down five times on the last, or it shows at once for a demo user, and its page
 * lists the app's ids. On the debug page, the QA environment radio, the touchstone toggle and the
 * known-auth toggle update EnvironmentProvider, the debug preferences and the remote config flag.
 * A typed trace id is saved when the activity pauses.
 */
package com.valroto.fts.android.ui.sidemenu.settings.pager.debugmenu

import android.os.UserManager
import android.view.KeyEvent
import android.view.View
import com.valroto.fts.android.R
import com.valroto.fts.android.TvApp
import com.valroto.fts.android.ui.sidemenu.settings.SettingsScreens
import mc.RemoteConfigRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import replacement.ReplacementServer
import zc.EnvironmentProvider

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television-notouch-dpad")
class DebugMenuTest {
    private lateinit var server: ReplacementServer

    @Before
    fun startServer() {
        server = ReplacementServer().start()
    }

    @After
    fun stopServer() = server.shutdown()

    private fun debugItem(activity: android.app.Activity) = activity.requireViewById<View>(R.id.debug_menu_button)

    /** Up on the first item and down on the last, five times each. */
    private fun unlock(activity: android.app.Activity) {
        // Settings opens with focus on the first item, so these presses do not move focus and only
        // count toward the unlock.
        repeat(5) { TvApp.press(activity, KeyEvent.KEYCODE_DPAD_UP) }
        assertFalse(debugItem(activity).isShown)
        // Focus moves to the sign-in item, the last one, before the down presses.
        SettingsScreens.moveTo(activity, R.id.logout_button)
        repeat(5) { TvApp.press(activity, KeyEvent.KEYCODE_DPAD_DOWN) }
        TvApp.waitFor("the debug menu item") { debugItem(activity).isShown }
    }

    @Test
    fun hiddenKeysOpenTheDebugMenuWithTheAppsIds() {
        val activity = SettingsScreens.open()
        unlock(activity)
        SettingsScreens.moveTo(activity, R.id.debug_menu_button, KeyEvent.KEYCODE_DPAD_UP)
        TvApp.waitFor("the debug page") { TvApp.texts(activity).contains("202310241") }
        assertTrue(TvApp.texts(activity).containsAll(listOf("WNYW", "Guest user")))
    }

    @Test
    fun storeDemoDeviceHasTheDebugMenuAtOnce() {
        // Marking the user as a demo user before open means Settings shows the debug item with no
        // key sequence.
        shadowOf(TvApp.app.getSystemService(UserManager::class.java)).setIsDemoUser(true)
        val activity = SettingsScreens.open()
        TvApp.waitFor("the debug menu item") { debugItem(activity).isShown }
    }

    @Test
    fun environmentTogglesAndTraceIdAreKept() {
        shadowOf(TvApp.app.getSystemService(UserManager::class.java)).setIsDemoUser(true)
        val activity = SettingsScreens.open()
        SettingsScreens.moveTo(activity, R.id.logout_button)
        SettingsScreens.moveTo(activity, R.id.debug_menu_button, KeyEvent.KEYCODE_DPAD_UP)
        TvApp.waitFor("the debug page") { TvApp.texts(activity).contains("202310241") }
        // Right moves focus from the item list into the debug page, where its options are reached.
        TvApp.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        SettingsScreens.select(activity, R.id.qa_environment_radio_button, KeyEvent.KEYCODE_DPAD_RIGHT)
        assertEquals(EnvironmentProvider.Environment.QA, TvApp.app.provide(EnvironmentProvider::class.java).state.value)

        SettingsScreens.select(activity, R.id.touchstone_toggle)
        assertTrue(TvApp.app.configInteractor.debugPreferences().debugState.value)
        SettingsScreens.select(activity, R.id.known_auth_local_toggle)
        // Turning the known-auth toggle disables the remote config and hides the sign-in item.
        assertFalse(TvApp.app.provide(RemoteConfigRepository::class.java).enabledFlow().value)
        assertFalse(activity.requireViewById<View>(R.id.logout_button).isShown)

        // The trace id field is reached by moving down from the last toggle, and the text is
        // entered with key events.
        SettingsScreens.moveTo(activity, R.id.ad_debug_trace_id_edit_text)
        SettingsScreens.type(activity, "trace-42")
        // leaving the screen (pausing it) saves the trace id
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity)
        assertEquals("trace-42", TvApp.app.configInteractor.debugPreferences().debugPrefName)
    }
}
