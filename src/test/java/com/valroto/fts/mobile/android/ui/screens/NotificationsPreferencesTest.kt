/*
 * Turns one notification type off on the settings page and checks that the change was stored in
 * SPS for the anonymous profile only. The test walks You, then Settings, then Notifications, and
 * flips a toggle. It polls the repository until the stored flag changes. It then signs in and
 * reads the known profile's preferences, which must still show their own values.
 */
package com.valroto.fts.mobile.android.ui.screens

import com.valroto.fts.mobile.android.FoxApplication
import com.valroto.fts.mobile.android.PhoneApp
import com.valroto.fts.mobile.core.profile.FoxProfileProvider
import com.valroto.fts.mobile.network.sps.FoxNotificationPreferencesRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import replacement.ReplacementServer

@RunWith(RobolectricTestRunner::class)
@Config(application = FoxApplication::class, qualifiers = "w360dp-h640dp")
class NotificationsPreferencesTest {
    private lateinit var server: ReplacementServer

    @Before
    fun startServer() {
        server = ReplacementServer().start()
    }

    @After
    fun stopServer() = server.shutdown()

    /**
     * Reads the current profile's preferences from the repository, blocking, as a map of type to
     * enabled flag. associate keeps the last entry if a type repeats.
     */
    private fun enabled() = runBlocking {
        GlobalContext.get().get<FoxNotificationPreferencesRepository>().getNotificationsPreferences().associate { it.type to it.enabled }
    }

    @Test
    fun switchingATypeOffStoresItInSpsForTheAnonymousProfileOnly() {
        val activity = PhoneApp.launchAdult()
        PhoneApp.click(activity, "You")
        PhoneApp.click(activity, "Settings")
        PhoneApp.click(activity, "Notifications")
        PhoneApp.waitFor("the notification types") {
            // The wait also needs the settings page's own entry to be gone, so it passes only once
            // the notifications page has replaced the settings page.
            PhoneApp.texts(activity).let { "Weather alerts" in it && "Display options" !in it }
        }
        // Flips the second toggle on the page; the wait below proves that it belongs to
        // weather_alerts.
        PhoneApp.clickToggle(activity, 1)
        PhoneApp.waitFor("the change in SPS") { enabled()["weather_alerts"] == false }

        // Signed in, the known profile has its own preferences
        runBlocking { GlobalContext.get().get<FoxProfileProvider>().signIn() }
        // After sign-in the repository answers for the known profile, whose weather_alerts is
        // still true, so the switch made while anonymous was not written here.
        assertEquals(mapOf("breaking_news" to true, "weather_alerts" to true, "live_video" to false), enabled())
    }
}
