/*
 * Follows and drops an interest on the You tab and searches interests by name, checking what SPS
 * stores through SpsUserPreferencesRepository. Each test starts a fresh server, so no interest is
 * saved at the start. openYou launches the app and waits for the interests list. saved() then
 * reads back the stored names after each click. The local copy in shared preferences is also
 * checked.
 */
package com.valroto.fts.mobile.android.ui.screens.you

import android.content.Context
import com.valroto.fts.mobile.android.FoxApplication
import com.valroto.fts.mobile.android.MainActivity
import com.valroto.fts.mobile.android.PhoneApp
import com.valroto.fts.mobile.network.sps.SpsUserPreferencesRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
class InterestsTest {
    private lateinit var server: ReplacementServer

    @Before
    fun startServer() {
        server = ReplacementServer().start()
    }

    @After
    fun stopServer() = server.shutdown()

    /** The user's interests as SPS keeps them (null: never saved). */
    private fun saved() = runBlocking {
        // Only the first result's interests are read, as display names.
        GlobalContext.get().get<SpsUserPreferencesRepository>().getUserInterests().data.results.firstOrNull()?.interests?.map { it.displayName }
    }

    private fun openYou(): MainActivity = PhoneApp.launchAdult().also { activity ->
        PhoneApp.click(activity, "You")
        PhoneApp.waitFor("the interests") { "Weather" in PhoneApp.texts(activity) }
    }

    @Test
    fun followingAnInterestSavesItAndDroppingItRemovesIt() {
        val activity = openYou()
        // A fresh server has stored nothing, so the read gives null and not an empty list.
        assertNull(saved())
        PhoneApp.click(activity, "Weather")
        PhoneApp.waitFor("Weather to be saved") { saved() == listOf("Weather") }
        // The app also keeps its interests in the "you_data" preferences under "interests".
        PhoneApp.waitFor("Weather to be kept on the device") {
            activity.getSharedPreferences("you_data", Context.MODE_PRIVATE).getString("interests", null)?.contains("Weather") == true
        }
        // The stations tab leaves out the home station (KTTV)
        PhoneApp.click(activity, "Stations")
        PhoneApp.waitFor("the stations") { "Channel 5 New York" in PhoneApp.texts(activity) }
        assertFalse("Channel 11 Los Angeles" in PhoneApp.texts(activity))
        // Weather is still on screen, and a second click on it unfollows it.
        PhoneApp.click(activity, "Weather")
        // Dropping the last interest leaves an empty list, not null.
        PhoneApp.waitFor("Weather to be dropped") { saved() == emptyList<String>() }
    }

    @Test
    fun theSearchFindsInterestsByNameAndFollowsOne() {
        val activity = openYou()
        PhoneApp.click(activity, "Search interests")
        // The wait passes once the You tab's own heading is gone, meaning the search page has
        // replaced it.
        PhoneApp.waitFor("the search page") { "Your interests" !in PhoneApp.texts(activity) }
        PhoneApp.setText(activity, "InterestsSearchField", "sport")
        PhoneApp.waitFor("the results") { "Sports Betting" in PhoneApp.texts(activity) }
        assertTrue("Local Sports" in PhoneApp.texts(activity))
        // "sport" finds names that contain it regardless of case, and Weather, which does not
        // contain it, is left out.
        assertFalse("Weather" in PhoneApp.texts(activity))
        PhoneApp.click(activity, "Sports Betting")
        // Only the clicked result is saved.
        PhoneApp.waitFor("it to be followed") { saved() == listOf("Sports Betting") }
        PhoneApp.setText(activity, "InterestsSearchField", "hockey")
        // A search with no match shows the empty message in place of a list.
        PhoneApp.waitFor("no results") { "No interests match your search" in PhoneApp.texts(activity) }
    }
}
