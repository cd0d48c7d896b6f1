/*
 * Drives the e-mail sign-in from Settings with dpad keys and typed text against the
 * ReplacementServer, then checks the account in ProfileStore. passwordStep and signIn build on
 * each other, and each returns the activity left on its step, so a test can start from whichever
 * point it needs. A correct password ends on a welcome that leads to Home with a linked profile. A
 * wrong password leaves the password step on screen and the account a guest. Back walks from the
 * password step to the e-mail step, and then to the sign-in choices.
 */
package com.valroto.fts.android.ui.login

import android.view.KeyEvent
import android.view.View
import com.valroto.fts.android.R
import com.valroto.fts.android.TvApp
import com.valroto.fts.android.ui.sidemenu.settings.SettingsScreens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import profile.ProfileAccount
import profile.ProfileStore
import replacement.ReplacementServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television-notouch-dpad")
class LoginTest {
    private lateinit var server: ReplacementServer

    @Before
    fun startServer() {
        server = ReplacementServer().start()
    }

    @After
    fun stopServer() = server.shutdown()

    /** Settings → Sign in or sign up → Sign in with e-mail, then the e-mail. */
    private fun passwordStep() = SettingsScreens.open().also { activity ->
        SettingsScreens.select(activity, R.id.logout_button)
        // On a guest account, logout_button is the sign-in entry, so selecting it opens the
        // sign-in choices.
        SettingsScreens.select(activity, R.id.registration_email_button)
        // The input lies above the current focus, so the move goes up instead of the default down.
        SettingsScreens.moveTo(activity, R.id.login_action_input, KeyEvent.KEYCODE_DPAD_UP)
        SettingsScreens.type(activity, "jane@harbor.example")
        SettingsScreens.select(activity, R.id.login_action_button)
        TvApp.waitFor("the password step") { TvApp.texts(activity).contains("Enter your password") }
    }

    /** The password step, then the password. */
    private fun signIn(password: String) = passwordStep().also { activity ->
        SettingsScreens.type(activity, password)
        SettingsScreens.select(activity, R.id.login_action_button)
    }

    @Test
    fun signedInAccountIsWelcomedByName() {
        val activity = signIn("harbor-news")
        TvApp.waitFor("the welcome") { TvApp.texts(activity).contains("Welcome Jane Doe!") }
        val account = TvApp.app.provide(ProfileStore::class.java).profileState.value.account as ProfileAccount.HasAccount
        assertEquals("profile-jane", account.profileId)
        assertTrue(account.isLinked)

        SettingsScreens.select(activity, R.id.welcome_confirm_button)
        TvApp.waitFor("Home") { TvApp.texts(activity).contains("Top Stories") }
    }

    @Test
    fun wrongPasswordIsRefusedAndTheGuestStays() {
        val activity = signIn("wrong")
        // The test first waits for the login request to be served, so the checks below cannot pass
        // before the refusal has arrived.
        TvApp.waitFor("the refusal") { "/tv/profile/login" in server.served }
        // The spinner hiding marks the end of the sign-in attempt; only then does the text check
        // show that the password step stayed.
        TvApp.waitFor("the sign-in to end") { !activity.requireViewById<android.view.View>(R.id.login_loading_progress).isShown }
        assertTrue(TvApp.texts(activity).contains("Enter your password"))
        val account = TvApp.app.provide(ProfileStore::class.java).profileState.value.account as ProfileAccount.HasAccount
        assertTrue(account.isGuest)
    }

    @Test
    fun backFromThePasswordStepReturnsToTheEmailStepThenLeaves() {
        val activity = passwordStep()
        TvApp.press(activity, KeyEvent.KEYCODE_BACK)
        val texts = TvApp.texts(activity)
        assertTrue(texts.contains("Sign in with e-mail") && !texts.contains("Enter your password"))

        TvApp.press(activity, KeyEvent.KEYCODE_BACK)
        TvApp.waitFor("the sign-in choices") { activity.findViewById<View>(R.id.registration_email_button)?.isShown == true }
        assertTrue(activity.findViewById<View>(R.id.login_action_input)?.isShown != true)
    }
}
