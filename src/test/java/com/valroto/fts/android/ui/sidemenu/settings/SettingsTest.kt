/*
 * Checks the Settings screen against the ReplacementServer. Moving focus over each item shows its
 * page, recognised by the start of a text, and records analytics pages. Signing out of a preset
 * account asks in a dialog and then returns to a guest. Selecting terms opens a screen of its own.
 * Each test opens Settings through SettingsScreens, which keeps the suggested station first.
 */
package com.valroto.fts.android.ui.sidemenu.settings

import android.view.KeyEvent
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.valroto.fts.android.R
import com.valroto.fts.android.TvApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import profile.ProfileAccount
import profile.ProfileStore
import org.robolectric.annotation.Config
import replacement.ReplacementServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television-notouch-dpad")
class SettingsTest {
    private lateinit var server: ReplacementServer

    @Before
    fun startServer() {
        server = ReplacementServer().start()
    }

    @After
    fun stopServer() = server.shutdown()

    @Test
    fun eachItemShowsItsPage() {
        val activity = SettingsScreens.open()
        // Several pages show a URL under the server's base URL, so the expected texts are built
        // from it.
        val base = server.baseUrl + "tv/pages/wnyw/"
        val pages = listOf(
            R.id.app_settings_button to "Channel 5 New York",
            R.id.account_settings_button to "Not signed in (guest)",
            R.id.privacy_choices_button to server.baseUrl + "tv/ketch/harbor/harbor_androidtv/index.html?lastAnonymousProfileId=",
            R.id.closed_captions_button to base + "closed-captioning",
            R.id.feedback_button to "mailto:feedback@harbor.example?subject=GoogleTV%3A%20Feedback&body=%0A%0A%0AStation%3a%20New%20York",
            R.id.terms_settings_button to base + "terms",
            R.id.privacy_policy_button to base + "privacy",
        )
        // Focus alone shows each page, with no center press; the items are visited in list order,
        // each reached by pressing down from the one before.
        pages.forEach { (item, text) ->
            SettingsScreens.moveTo(activity, item)
            TvApp.waitFor("the page of ${activity.resources.getResourceEntryName(item)}") {
                // startsWith lets the shown text carry more after the expected prefix, such as the
                // value after the privacy URL's profile id parameter.
                TvApp.texts(activity).any { it.startsWith(text) }
            }
        }
        val tracked = TvApp.app.configInteractor.analyticsTracker().events.map { it.page }
        assertTrue(tracked.containsAll(listOf("settings landing", "settings||closed captions", "settings||terms of service")))
    }

    @Test
    fun signOutAsksThenGoesBackToAGuest() {
        val profiles = TvApp.app.provide(ProfileStore::class.java)
        // The account is set before Settings opens, so the account page starts signed in.
        profiles.setAccount(ProfileAccount.HasAccount("profile-jane", isGuest = false, displayName = "Jane Doe"))
        val activity = SettingsScreens.open()
        SettingsScreens.moveTo(activity, R.id.account_settings_button)
        TvApp.waitFor("the account page") { TvApp.texts(activity).contains("Signed in as Jane Doe") }
        SettingsScreens.select(activity, R.id.logout_button)
        assertEquals("Log out", activity.requireViewById<Button>(R.id.logout_button).text)

        // The question's buttons: Cancel, and Sign out beside it.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // android.R.id.button2 is the AlertDialog's negative button, reached by moving left.
        SettingsScreens.moveTo(dialog.window!!, android.R.id.button2, KeyEvent.KEYCODE_DPAD_LEFT)
        SettingsScreens.press(dialog.window!!, KeyEvent.KEYCODE_DPAD_CENTER)
        // Robolectric records the started activity instead of running it, so the recorded intent
        // is passed to TvApp.start before the test waits on the button.
        TvApp.start(shadowOf(TvApp.app).nextStartedActivity)
        TvApp.waitFor("the sign-in button") { activity.requireViewById<Button>(R.id.logout_button).text == "Sign in or sign up" }
        assertTrue((profiles.profileState.value.account as ProfileAccount.HasAccount).isGuest)
    }

    @Test
    fun termsOpenOnTheirOwnScreen() {
        val activity = SettingsScreens.open()
        SettingsScreens.select(activity, R.id.terms_settings_button)
        // The terms screen replaces Settings, so its only text is the terms URL.
        TvApp.waitFor("the terms screen") { !TvApp.texts(activity).contains("App settings") }
        assertEquals(listOf(server.baseUrl + "tv/pages/wnyw/terms"), TvApp.texts(activity))
    }
}
