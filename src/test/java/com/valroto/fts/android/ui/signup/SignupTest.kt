/*
 * Goes from the settings screen through the logout button to the registration sign-up button, then
 * waits for the sign-up screen's heading. The replacement server runs only inside try/finally, so
 * it stops even when a select or the wait fails.
 */
package com.valroto.fts.android.ui.signup

import com.valroto.fts.android.R
import com.valroto.fts.android.TvApp
import com.valroto.fts.android.ui.sidemenu.settings.SettingsScreens
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import replacement.ReplacementServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television-notouch-dpad")
class SignupTest {
    @Test
    fun signUpIsOfferedBesideSignIn() {
        val server = ReplacementServer().start()
        try {
            val activity = SettingsScreens.open()
            SettingsScreens.select(activity, R.id.logout_button)
            // Selected after logout, so the registration buttons are reached from a signed-out
            // settings screen.
            SettingsScreens.select(activity, R.id.registration_signup_button)
            TvApp.waitFor("the sign-up screen") { TvApp.texts(activity).contains("Create a free account") }
        } finally {
            server.shutdown()
        }
    }
}
