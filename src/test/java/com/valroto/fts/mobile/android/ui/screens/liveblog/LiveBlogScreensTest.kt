/*
 * Drives the live blog screens in MainActivity through Compose test APIs against the replacement
 * server. It covers opening a blog, entry paging, sort order, the empty view, the entry page,
 * errors with the web fallback, and the comments SDK's sign-in and posting. A RuleChain orders
 * setup: the server starts and an AgeRestrictionsManager built on a fake age-signals manager is
 * loaded into Koin, both before the compose rule launches the activity. Helper waits poll the
 * semantics tree for up to 15 seconds. Layout order is judged by comparing the top edges of two
 * nodes.
 */
package com.valroto.fts.mobile.android.ui.screens.liveblog

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.SavedStateHandle
import androidx.test.platform.app.InstrumentationRegistry
import com.google.android.play.agesignals.AgeSignalsAccessResult
import com.google.android.play.agesignals.testing.FakeAgeSignalsManager
import com.hedgehog.commentssdk.data.repository.AuthRepository
import com.valroto.fts.mobile.android.FoxApplication
import com.valroto.fts.mobile.android.MainActivity
import com.valroto.fts.mobile.android.compliance.AgeRestrictionsManager
import com.valroto.fts.mobile.android.hedgehog.AuthRequestType
import com.valroto.fts.mobile.android.hedgehog.HedgehogSdkManager
import com.valroto.fts.mobile.android.ui.models.LiveBlogDetailUiState
import com.valroto.fts.mobile.android.ui.viewmodels.LiveBlogDetailViewModel
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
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
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = FoxApplication::class, qualifiers = "w360dp-h2400dp")
class LiveBlogScreensTest {
    private val server = ReplacementServer()
    private val compose = createAndroidComposeRule<MainActivity>()

    /**
     * The outer rule wraps the compose rule. Its before runs ahead of the activity launch, so the
     * app reaches the server and gets the replaced manager. Its after shuts the server down once
     * the compose rule has finished.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            server.start()
            // The fake answers the next access request with a fixed status that the test sets, in
            // place of the Play service.
            val allowed = FakeAgeSignalsManager().apply {
                setNextAgeSignalsAccessResult(AgeSignalsAccessResult.builder().setAgeSignalsStatus(2).build())
            }
            // Replaces the AgeRestrictionsManager single. Its other three dependencies come from
            // the existing graph.
            loadKoinModules(module { single { AgeRestrictionsManager(allowed, get(), get(), get()) } })
        }

        override fun after() = server.shutdown()
    }).around(compose)

    /**
     * Any failure while fetching nodes counts as not found yet, so the wait keeps polling instead
     * of failing early.
     */
    private fun waitForText(text: String) = compose.waitUntil(15_000) {
        runCatching { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }.getOrDefault(false)
    }

    /**
     * Waits for the title on the feed, clicks it, then waits until the detail screen's tag is in
     * the tree.
     */
    private fun openLiveBlog(title: String) {
        waitForText(title)
        compose.onNodeWithText(title).performClick()
        compose.waitUntil(15_000) { compose.onAllNodesWithTag("live_blog_detail_screen").fetchSemanticsNodes().isNotEmpty() }
    }

    // Whether both entries are on screen, the first one above the other.
    private fun above(upper: String, lower: String) = runCatching {
        // onNodeWithText throws if a text is missing or matches more than one node. Either case
        // counts as false here.
        compose.onNodeWithText(upper).fetchSemanticsNode().boundsInRoot.top < compose.onNodeWithText(lower).fetchSemanticsNode().boundsInRoot.top
    }.getOrDefault(false)

    @Test
    fun cardOpensTheLiveBlogWithItsEntries() {
        openLiveBlog(STORM)
        // The entry count appears only once the blog's entries have loaded.
        waitForText("8 updates")
        compose.onNodeWithText(PINNED).assertExists()
        compose.onNodeWithText("LIVE UPDATES").assertExists()
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun entriesPageInAsTheListReachesItsEnd() {
        openLiveBlog(STORM)
        compose.onNodeWithTag("live_blog_detail_screen").performScrollToNode(hasText("Schools stay open, district says"))
        // The second page is asked for from offset 5, so the first page held five entries.
        compose.waitUntil(15_000) { "/deniro/layout/live-blog/entries?post_id=lb-storm&from=5" in server.served }
        compose.onNodeWithTag("live_blog_detail_screen").performScrollToNode(hasText("First band of rain reaches the coast"))
    }

    @Test
    fun sortOrderSwitchPutsTheOldestEntriesFirstUnderThePinnedOne() {
        openLiveBlog(STORM)
        waitForText("8 updates")
        // By default the pinned entry leads and the newer entries come before the older ones.
        assertTrue(above(PINNED, "Interstate 5 closed over the Grapevine"))
        assertTrue(above("Interstate 5 closed over the Grapevine", "Rain totals top two inches in the foothills"))

        compose.onNodeWithText("Sort by").performClick()
        // After the first switch the oldest entries come first.
        compose.waitUntil(5_000) { above("First band of rain reaches the coast", "Mountain snow levels drop to 4,000 feet") }
        // The pinned entry stays above the rest whatever the sort.
        assertTrue(above(PINNED, "First band of rain reaches the coast"))

        compose.onNodeWithText("Sort by").performClick()
        // A second switch brings back the newest-first order.
        compose.waitUntil(5_000) { above("Interstate 5 closed over the Grapevine", "Rain totals top two inches in the foothills") }
    }

    @Test
    fun liveBlogWithoutEntriesShowsTheEmptyView() {
        openLiveBlog("City marathon: road closures and results")
        waitForText("No updates yet")
        compose.onNodeWithText("Ended", substring = true, ignoreCase = true).assertExists()
        // The entries are still requested from offset 0 even when the blog has none.
        assertTrue("/deniro/layout/live-blog/entries?post_id=lb-marathon&from=0" in server.served)
    }

    @Test
    fun entryMoreOpensTheEntryPage() {
        openLiveBlog(STORM)
        waitForText("8 updates")
        // The first "more" button belongs to the pinned entry, which the entry page below shows
        // under its section label.
        compose.onAllNodesWithTag("live_blog_more_button")[0].performClick()
        compose.waitUntil(15_000) { compose.onAllNodesWithTag("article_detail_screen").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(PINNED).assertExists()
        compose.onNodeWithText("WEATHER").assertExists()
        assertTrue(server.served.any { it.startsWith("/deniro/layout/live-blog-entry?spark_id=storm-1") })
    }

    @Test
    fun serverErrorShowsTheRetryableErrorAndAnUnknownLiveBlogItsWebPage() {
        // Waits for the feed card while the server is still up, then stops the server so the
        // click's live blog load fails.
        waitForText(STORM)
        server.shutdown()
        compose.onNodeWithText(STORM).performClick()
        waitForText("Sorry, something broke besides the news.")

        // A second server for the retry, shut down in finally. The rule's after still shuts down
        // the first one.
        val restarted = ReplacementServer().start()
        try {
            compose.onNodeWithText("Try again").performClick()
            waitForText(PINNED)

            val url = "http://localhost:8790/live-blog/moved"
            val handle = SavedStateHandle(mapOf("sparkId" to "lb-moved", "url" to url, "isFromDeeplink" to false))
            // Builds the view model straight from Koin with a handle for an id the server does not
            // know.
            val viewModel = GlobalContext.get().get<LiveBlogDetailViewModel> { parametersOf(handle) }
            compose.waitUntil(15_000) {
                // Idling the main looper each poll runs the view model's queued main-thread work.
                shadowOf(Looper.getMainLooper()).idle()
                viewModel.liveBlogUiState.value !is LiveBlogDetailUiState.Loading
            }
            // An unknown live blog falls back to its web page, and the state keeps the URL it was
            // given.
            assertEquals(LiveBlogDetailUiState.WebViewFallBack(url), viewModel.liveBlogUiState.value)
        } finally {
            restarted.shutdown()
        }
    }

    @Test
    fun commentsSignInRequestIsAnsweredByTheOpenLiveBlog() {
        openLiveBlog(STORM)
        val comments = GlobalContext.get().get<HedgehogSdkManager>()
        // The request starts on the main thread. The open live blog must answer it.
        val answer = MainScope().async { comments.requestAuth(AuthRequestType.MANAGE_PROFILE_TRIGGERED) }
        compose.waitUntil(15_000) {
            // The async runs only when the main looper is idled.
            shadowOf(Looper.getMainLooper()).idle()
            answer.isCompleted
        }
        assertTrue(answer.getCompleted())
    }

    @Test
    fun commentsButtonOpensTheLiveBlogsComments() {
        openLiveBlog(STORM)
        compose.waitUntil(15_000) { compose.onAllNodesWithText("1 Comments").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("article_comment_button").performClick()
        waitForText("Stay safe out there, everyone near the burn areas.")
    }

    @Test
    fun entryPageCommentsButtonShowsThePostsCountAndOpensItsComments() {
        openLiveBlog(STORM)
        waitForText("8 updates")
        compose.onAllNodesWithTag("live_blog_more_button")[0].performClick()
        compose.waitUntil(15_000) {
            // Waits for exactly one comment button whose text contains the post's count.
            compose.onAllNodes(hasTestTag("article_comment_button") and hasText("1", substring = true)).fetchSemanticsNodes().size == 1 &&
                compose.onAllNodesWithTag("article_detail_screen").fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithTag("article_comment_button").performClick()
        waitForText("Stay safe out there, everyone near the burn areas.")
    }

    @Test
    fun aNewCommenterGivesADisplayNameOnTheProfilesPageAndTheCommentPosts() {
        // Logs the comments SDK out, so the comments page shows its sign-in first.
        runBlocking { AuthRepository.logout() }
        openLiveBlog(STORM)
        compose.waitUntil(15_000) { compose.onAllNodesWithText("1 Comments").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("article_comment_button").performClick()
        waitForText("Sign in")
        compose.onNodeWithText("Sign in").performClick()
        compose.waitUntil(15_000) { compose.onAllNodesWithText("Sign in").fetchSemanticsNodes().isEmpty() }
        // The last editable field is the comment box. Its text is replaced, not appended to.
        compose.onAllNodes(hasSetTextAction()).onLast().performTextReplacement(COMMENT)
        // The send control is the clickable, non-editable node that sits beside an editable one.
        compose.onNode(hasClickAction() and !hasSetTextAction() and hasAnySibling(hasSetTextAction())).performClick()

        // The app opens the profile's display-name page; the user names themselves there and saves.
        val app = shadowOf(compose.activity.application)
        // Peeks without consuming, so the next line can still take the started activity.
        compose.waitUntil(15_000) { app.peekNextStartedActivity()?.data?.path == "/profile/display-name" }
        val page = app.nextStartedActivity.data.toString().toHttpUrl()
        // Redirects are not followed, so the save response's Location header, the way back to the
        // app, can be read.
        val browser = OkHttpClient.Builder().followRedirects(false).build()
        assertTrue(browser.newCall(Request.Builder().url(page).build()).execute().body!!.string().contains("name=\"display_name\""))
        // Sends back the email and back_url that the page got in its query, plus the chosen name.
        // !! throws if the page URL lacks either.
        val form = FormBody.Builder().add("email", page.queryParameter("email")!!).add("back_url", page.queryParameter("back_url")!!)
            .add("display_name", "Pasadena Pat").build()
        val saved = browser.newCall(Request.Builder().url(page).post(form).build()).execute()

        // The page sends the browser back to the app, which posts the comment under that name.
        compose.runOnUiThread {
            InstrumentationRegistry.getInstrumentation()
                .callActivityOnNewIntent(compose.activity, Intent(Intent.ACTION_VIEW, Uri.parse(saved.header("Location"))))
        }
        // The comment text must be on a node that is not editable, which means it is posted and
        // not just typed into the box.
        compose.waitUntil(15_000) { compose.onAllNodes(hasText(COMMENT) and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
    }

    private companion object {
        const val COMMENT = "Roads are clear in Pasadena"
        const val STORM = "Winter storm moves across Southern California"
        const val PINNED = "Flash flood warning for the burn areas"
    }
}
