/*
 * Types queries into the search field and checks the results served by the ReplacementServer.
 * Matches come from two pages, and the second page is requested from offset 4 with size 4. A query
 * with no match shows a message that replaces the earlier results.
 */
package com.valroto.fts.android.ui.sidemenu.search

import android.widget.EditText
import com.valroto.fts.android.TvApp
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import replacement.ReplacementServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television-notouch-dpad")
class SearchTest {
    private val server = ReplacementServer().start()

    @After
    fun stopServer() = server.shutdown()

    @Test
    fun searchShowsTheMatchesPageByPageAndTellsWhenNothingMatches() {
        val activity = TvApp.launchHome()
        TvApp.openFromMenu(activity, "Search")
        // Opening Search leaves the focus on its text field, so the field is taken from the
        // focused view.
        val field = activity.window.decorView.findFocus() as EditText

        field.setText("harbor")
        TvApp.waitFor("both pages") { TvApp.texts(activity).containsAll(listOf("Harbor Storm Watch", "Harbor Bridge Repairs")) }
        assertFalse(TvApp.texts(activity).contains("City Council Meeting"))
        assertTrue(server.served.any { "q=harbor&from=4&size=4" in it })

        field.setText("zzz")
        TvApp.waitFor("the no-match message") { TvApp.texts(activity).contains("We couldn't find a match for \"zzz\"") }
        assertFalse(TvApp.texts(activity).contains("Harbor Storm Watch"))
    }
}
