/*
 * Covers sign-in by activation code. Settings shows a code, its activation URL and a QR image, and
 * the app polls the ReplacementServer for that code. enter acts as a second device: it posts
 * credentials as JSON to the URL plus the code with OkHttp and requires a 200. Once the code is
 * entered, polling picks it up and the app shows the welcome. A code nobody enters is polled at
 * least three times while the profile stays a guest.
 */
package com.valroto.fts.android.ui.regcodelogin

import android.widget.ImageView
import android.widget.TextView
import com.valroto.fts.android.R
import com.valroto.fts.android.TvApp
import com.valroto.fts.android.ui.sidemenu.settings.SettingsScreens
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
class RegCodeLoginTest {
    private lateinit var server: ReplacementServer

    @Before
    fun startServer() {
        server = ReplacementServer().start()
    }

    @After
    fun stopServer() = server.shutdown()

    /** Settings → Sign in or sign up → Sign in with a code: the code, its page and its QR code. */
    private fun openCode() = SettingsScreens.open().also { activity ->
        SettingsScreens.select(activity, R.id.logout_button)
        SettingsScreens.select(activity, R.id.registration_code_button)
        // The code is filled in after the screen opens, so the test waits for non-empty text
        // before reading it.
        TvApp.waitFor("the activation code") { activity.requireViewById<TextView>(R.id.reg_code).text.isNotEmpty() }
    }

    /** On another device: the activation page, signed in as Jane. */
    private fun enter(url: String) = OkHttpClient().newCall(
        Request.Builder().url(url)
            .post("""{"email": "jane@harbor.example", "password": "harbor-news"}""".toRequestBody("application/json".toMediaType()))
            .build()
    ).execute().use { assertEquals(200, it.code) }

    @Test
    fun enteredCodeSignsInAndWelcomes() {
        val activity = openCode()
        val url = activity.requireViewById<TextView>(R.id.reg_code_activation_url).text.toString()
        // The shown URL must equal the server's base URL plus tv/activate/, which ends in a slash,
        // so the code is appended directly after it when enter is called below.
        assertEquals(server.baseUrl + "tv/activate/", url)
        assertNotNull(activity.requireViewById<ImageView>(R.id.reg_qr_code).drawable)

        enter(url + activity.requireViewById<TextView>(R.id.reg_code).text)
        TvApp.waitFor("the welcome") { TvApp.texts(activity).contains("Welcome Jane Doe!") }
        val account = TvApp.app.provide(ProfileStore::class.java).profileState.value.account as ProfileAccount.HasAccount
        assertEquals("profile-jane", account.profileId)
    }

    @Test
    fun codeNobodyEnteredKeepsAsking() {
        val activity = openCode()
        val code = activity.requireViewById<TextView>(R.id.reg_code).text
        // Each poll requests /tv/profile/regcode/<code>; three served requests show that the app
        // keeps asking while nothing has been entered.
        TvApp.waitFor("a few polls") { server.served.count { it == "/tv/profile/regcode/$code" } >= 3 }
        assertFalse(TvApp.texts(activity).any { it.startsWith("Welcome") })
        assertTrue((TvApp.app.provide(ProfileStore::class.java).profileState.value.account as ProfileAccount.HasAccount).isGuest)
    }
}
