/*
 * Checks that the My List side-menu entry appears only after the remote config flag turns on, and
 * that choosing the entry opens its page. entries reads the titles of the menu rows currently laid
 * out, so it is called again inside the wait to pick up new rows.
 */
package com.valroto.fts.android.ui.sidemenu.mylist

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valroto.fts.android.R
import com.valroto.fts.android.TvApp
import kotlinx.coroutines.flow.MutableStateFlow
import mc.RemoteConfigRepository
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import replacement.ReplacementServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television-notouch-dpad")
class MyListTest {
    private val server = ReplacementServer().start()

    @After
    fun stopServer() = server.shutdown()

    @Test
    fun myListIsOnTheMenuOnceTheRemoteFlagAllowsIt() {
        val activity = TvApp.launchHome()
        val menu = activity.findViewById<RecyclerView>(R.id.menu_item_recyclerview)
        val entries = { (0 until menu.childCount).map { menu.getChildAt(it).findViewById<TextView>(R.id.side_menu_item_title).text } }
        assertFalse("My List" in entries())

        // the remote config turns the feature on
        @Suppress("UNCHECKED_CAST")
        (TvApp.app.provide(RemoteConfigRepository::class.java).getViewForgeConfigHub() as MutableStateFlow<Boolean>).value = true
        TvApp.waitFor("the My List entry") { "My List" in entries() }
        TvApp.openFromMenu(activity, "My List")
        TvApp.waitFor("My List") { TvApp.texts(activity).contains("Create a list") }
    }
}
