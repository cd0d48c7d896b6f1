package com.valroto.fts.mobile.android.ui.screens.liveblog

import android.os.Looper
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.SavedStateHandle
import com.google.android.play.agesignals.AgeSignalsAccessResult
import com.google.android.play.agesignals.testing.FakeAgeSignalsManager
import com.valroto.fts.mobile.android.FoxApplication
import com.valroto.fts.mobile.android.MainActivity
import com.valroto.fts.mobile.android.compliance.AgeRestrictionsManager
import com.valroto.fts.mobile.android.ui.models.LiveBlogDetailUiState
import com.valroto.fts.mobile.android.ui.viewmodels.LiveBlogDetailViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import replacement.ReplacementServer

/**
 * The live blog's jobs from the phone app's feed, against the replacement server's Deniro data
 * (stubs/server/data/deniro): lb-storm has 8 entries (the newest pinned), lb-marathon none.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = FoxApplication::class, qualifiers = "w360dp-h2400dp")
class LiveBlogScreensTest {
    private val server = ReplacementServer()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            server.start()
            val allowed = FakeAgeSignalsManager().apply {
                setNextAgeSignalsAccessResult(AgeSignalsAccessResult.builder().setAgeSignalsStatus(2).build())
            }
            loadKoinModules(module { single { AgeRestrictionsManager(allowed, get(), get(), get()) } })
        }

        override fun after() = server.shutdown()
    }).around(compose)

    private fun waitForText(text: String) = compose.waitUntil(15_000) {
        runCatching { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }.getOrDefault(false)
    }

    private fun openLiveBlog(title: String) {
        waitForText(title)
        compose.onNodeWithText(title).performClick()
        compose.waitUntil(15_000) { compose.onAllNodesWithTag("live_blog_detail_screen").fetchSemanticsNodes().isNotEmpty() }
    }

    private fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    @Test
    fun cardOpensTheLiveBlogWithItsFirstEntries() {
        openLiveBlog(STORM)
        waitForText("8 updates")
        compose.onNodeWithText("Flash flood warning for the burn areas").assertExists()
        compose.onNodeWithText("LIVE UPDATES").assertExists()
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun entriesPageInAsTheListReachesItsEnd() {
        openLiveBlog(STORM)
        compose.onNodeWithTag("live_blog_detail_screen").performScrollToNode(hasText("Beaches closed after sewage spill"))
        compose.waitUntil(15_000) { "/deniro/layout/live-blog/entries?post_id=lb-storm&from=5" in server.served }
        compose.onNodeWithTag("live_blog_detail_screen").performScrollToNode(hasText("First band of rain reaches the coast"))
    }

    @Test
    fun sortOrderSwitchPutsTheOldestEntriesFirstUnderThePinnedOne() {
        openLiveBlog(STORM)
        waitForText("8 updates")
        val pinned = "Flash flood warning for the burn areas"
        val newest = "Interstate 5 closed over the Grapevine"
        val oldest = "First band of rain reaches the coast"
        assertTrue(top(pinned) < top(newest) && top(newest) < top(oldest))

        compose.onNodeWithText("Sort by").performClick()
        compose.waitForIdle()
        println("DEBUG " + compose.onAllNodes(androidx.compose.ui.test.isRoot()).fetchSemanticsNodes().size + " " + com.valroto.fts.mobile.android.PhoneApp.texts(compose.activity))
        compose.waitUntil(5_000) { top(oldest) < top(newest) }
        assertTrue(top(pinned) < top(oldest))
        compose.onNodeWithText("Sort by").performClick()
        compose.waitUntil(5_000) { top(newest) < top(oldest) }
    }

    @Test
    fun liveBlogWithoutEntriesShowsTheEmptyView() {
        openLiveBlog("City marathon: road closures and results")
        waitForText("No updates yet")
        compose.onNodeWithText("Ended", substring = true, ignoreCase = true).assertExists()
        assertTrue("/deniro/layout/live-blog/entries?post_id=lb-marathon&from=0" in server.served)
    }

    @Test
    fun entryMoreOpensTheEntryPage() {
        openLiveBlog(STORM)
        waitForText("8 updates")
        compose.onAllNodesWithTag("live_blog_more_button")[0].performClick()
        compose.waitUntil(15_000) { compose.onAllNodesWithTag("article_detail_screen").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Flash flood warning for the burn areas").assertExists()
        compose.onNodeWithText("WEATHER").assertExists()
        assertTrue(server.served.any { it.startsWith("/deniro/layout/live-blog-entry?spark_id=storm-1") })
    }

    @Test
    fun serverErrorShowsTheErrorAndAnUnknownLiveBlogItsWebPage() {
        waitForText(STORM)
        server.shutdown()
        compose.onNodeWithText(STORM).performClick()
        waitForText("Sorry, something broke besides the news.")
        compose.onNodeWithText("Try again").assertExists()

        val restarted = ReplacementServer().start()
        try {
            val url = "http://localhost:8790/live-blog/moved"
            val handle = SavedStateHandle(mapOf("sparkId" to "lb-moved", "url" to url, "isFromDeeplink" to false))
            val viewModel = GlobalContext.get().get<LiveBlogDetailViewModel> { parametersOf(handle) }
            compose.waitUntil(15_000) {
                shadowOf(Looper.getMainLooper()).idle()
                viewModel.liveBlogUiState.value !is LiveBlogDetailUiState.Loading
            }
            assertEquals(LiveBlogDetailUiState.WebViewFallBack(url), viewModel.liveBlogUiState.value)
        } finally {
            restarted.shutdown()
        }
    }

    private companion object {
        const val STORM = "Winter storm moves across Southern California"
    }
}
