/*
 * Runs the comments screens end to end against the local comments server. The tests cover signing
 * in, posting, editing, reporting, blocking, reacting, replying, deleting, paging, moderation,
 * draft restoration and live updates. Each test first seeds comments with seed, which leaves a
 * chosen viewer signed in or signs out. It then opens CommentsSdk and drives it by visible text
 * and content descriptions. Comment options appear only a few seconds after a comment is written,
 * so options moves the test clock forward. The tests poll ObjectManager to confirm that an action
 * reached the stored objects.
 */
package com.hedgehog.commentssdk.ui

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.StateRestorationTester
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import com.hedgehog.commentssdk.AnalyticsEvent
import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.CommentsServerTest
import com.hedgehog.commentssdk.data.domain.Comment
import com.hedgehog.commentssdk.data.domain.ContentInteractions
import com.hedgehog.commentssdk.data.domain.User
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import com.hedgehog.commentssdk.data.repository.AuthRepository
import com.hedgehog.commentssdk.data.repository.TopicRepository
import com.hedgehog.commentssdk.data.repository.VerifiedPresenceRepository
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The comments screens as the host shows them (CommentsSdk), against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class CommentsScreensTest : CommentsServerTest() {
    @get:Rule
    val rule = createComposeRule()

    private fun open(postId: String) = rule.setContent {
        // Opens CommentsSdk on the given post in TREE mode, the same way for every test in this
        // class.
        CommentsSdk(postId, null, null, ConversationViewMode.TREE, true, false, true, null, null)
    }

    private fun waitFor(matcher: SemanticsMatcher) =
        rule.waitUntil(10_000) { rule.onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

    private fun waitForText(text: String) = waitFor(hasText(text))

    private fun waitUntilGone(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    private fun click(text: String) {
        waitForText(text)
        rule.onAllNodesWithText(text).onFirst().performClick()
    }

    /**
     * When several text fields show, the last one in the tree gets the text.
     */
    private fun type(text: String) = rule.onAllNodes(hasSetTextAction()).onLast().performTextReplacement(text)

    /**
     * The send button is the clickable node that is not a text field but sits beside one; onNode
     * fails if more than one such node exists.
     */
    private fun send() = rule.onNode(hasClickAction() and !hasSetTextAction() and hasAnySibling(hasSetTextAction())).performClick()

    /** Opens the options of the [index]th comment: its header's menu, in list order. */
    private fun options(index: Int) {
        // A comment's options show 5 s after it was written: the clock runs past that for each comment on screen.
        rule.waitUntil(10_000) {
            rule.mainClock.advanceTimeBy(1_000)
            // A size above index means the wanted comment's options now show; for example, index 1
            // needs two option buttons.
            rule.onAllNodesWithContentDescription("Comment options").fetchSemanticsNodes().size > index
        }
        rule.mainClock.advanceTimeBy(1_000)
        rule.onAllNodesWithContentDescription("Comment options")[index].performClick()
    }

    /** Comments written by [writer] under [post], oldest first; the viewer is then [viewer]. */
    private fun seed(post: String, writer: String, vararg bodies: String, viewer: String? = null) = runBlocking {
        signIn(writer)
        // Bodies are posted in order, so the ids follow the bodies and the first id is the oldest
        // comment.
        val ids = bodies.map { TopicRepository.createTopic(it, post) }
        // A null viewer leaves the screen signed out.
        if (viewer != null) signIn(viewer) else AuthRepository.logout()
        ids
    }

    @Test
    fun postsAfterSigningInAndGivingADisplayName() {
        // The test starts signed out, so the screen offers Sign in.
        runBlocking { AuthRepository.logout() }
        var askedForName = false
        // The host's sign-in callback supplies the token, and the display-name callback records
        // that it was asked before it returns a name.
        CommentsSdk.onSignInRequested = { "newcomer" }
        CommentsSdk.onDisplayNameMissingCallback = { askedForName = true; "Newcomer" }
        open("fresh-post")
        click("Sign in")
        // The Sign in button goes away once the callback's sign-in completes.
        waitUntilGone("Sign in")
        type("First one here")
        send()
        waitForText("First one here")
        assertTrue(askedForName)
    }

    @Test
    fun editsOwnCommentUntilTheServerRefusesMore() {
        seed("edit-post", "editor", "Frist", viewer = "editor")
        open("edit-post")
        // Rounds 0 to 2 save v1 to v3, and round 3's v4 is refused.
        repeat(4) { round ->
            options(0)
            click("Edit")
            type("First v${round + 1}")
            click("Save")
        }
        waitForText("You have edited this comment too many times. You can't edit it anymore.")
        // The refused edit leaves v3 on screen.
        waitForText("First v3")
    }

    @Test
    fun reportsAnotherReadersComment() {
        seed("report-post", "troll", "Buy cheap boats", viewer = "reader")
        val events = mutableListOf<AnalyticsEvent>()
        // Collects the analytics events the SDK reports, so the test can check that opening a
        // comment's options was tracked.
        CommentsSdk.onAnalyticsEventCallback = { events += it }
        open("report-post")
        options(0)
        assertTrue(AnalyticsEvent.ViewMoreCTAClicked in events)
        click("Report")
        click("Spam")
        click("Submit report")
        waitForText("Thanks, the comment was reported")
    }

    @Test
    fun blocksAReader() {
        seed("block-post", "noisy", "Loud opinion", viewer = "reader")
        open("block-post")
        options(0)
        click("Block")
        click("Yes, block")
        waitForText("This comment is from a blocked user.")
        waitUntilGone("Loud opinion")
    }

    @Test
    fun reactsToAComment() {
        // The destructuring takes the first and only seeded id.
        val (id) = seed("react-post", "writer", "React to me", viewer = "reader")
        open("react-post")
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Add a reaction").fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodesWithContentDescription("Add a reaction").onFirst().performClick()
        click("Wow")
        // The reaction is labeled Wow on screen but is stored under the id "wow".
        rule.waitUntil(10_000) { ObjectManager.get<ContentInteractions>(id)?.userReactionsOnContent?.contains("wow") == true }
    }

    @Test
    fun repliesToAComment() {
        seed("reply-post", "writer", "Ask me about the tides", viewer = "reader")
        open("reply-post")
        // Reply opens the composer for a reply to the seeded comment; type fills the last text
        // field and send posts it.
        click("Reply")
        type("When is high tide?")
        send()
        waitForText("When is high tide?")
    }

    @Test
    fun deletesOwnComment() {
        seed("delete-post", "writer", "I regret this", viewer = "writer")
        open("delete-post")
        options(0)
        click("Delete")
        waitForText("Delete this comment? This can't be undone.")
        // Both the menu item and the dialog button read Delete, and the last match is the dialog's
        // button.
        rule.onAllNodesWithText("Delete").onLast().performClick()
        waitForText("This comment was deleted.")
        waitUntilGone("I regret this")
    }

    @Test
    fun pagesInOlderComments() {
        // Eleven notes are seeded with no viewer, so the screen is read while signed out.
        seed("paged-post", "writer", *Array(11) { "Note $it" })
        open("paged-post")
        // Note 10, the newest, shows on the first page; Note 0 does not show until View more
        // comments loads the older page.
        waitForText("Note 10")
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("View more comments"))
        assertTrue(rule.onAllNodesWithText("Note 0").fetchSemanticsNodes().isEmpty())
        click("View more comments")
        // performScrollToNode throws while Note 0 is not yet in the list, so each failed scroll is
        // caught and retried until the older page arrives.
        rule.waitUntil(10_000) { runCatching { rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Note 0")) }.isSuccess }
    }

    @Test
    fun moderatorAddsACommentToBest() {
        // seed returns ids oldest first, so older is the id of "Quietly brilliant".
        val (older) = seed("best-post", "writer", "Quietly brilliant", "Newer", viewer = "moderator")
        open("best-post")
        click("Newest")
        // After the switch to Newest, "Newer" comes first, so index 1 is the older comment.
        options(1)
        click("Add to best")
        rule.waitUntil(10_000) { ObjectManager.get<Comment>(older)?.featured == true }
    }

    // A text field in a dialog never settles under Robolectric on screens wider than 320dp.
    @Test
    @Config(qualifiers = "w320dp-h1600dp")
    fun moderatorChangesACommentsScore() {
        val (id) = seed("score-post", "writer", "Worth five", viewer = "moderator")
        open("score-post")
        options(0)
        click("Change score")
        // type fills the score dialog's field, which is the last text field on screen.
        type("5")
        click("Update score")
        rule.waitUntil(10_000) { ObjectManager.get<Comment>(id)?.score == 5 }
    }

    @Test
    fun moderatorRemovesAReadersComment() {
        seed("remove-post", "troll", "Off-topic rant", viewer = "moderator")
        open("remove-post")
        options(0)
        click("Remove comment")
        click("Yes, remove")
        waitForText("This comment was deleted.")
        waitUntilGone("Off-topic rant")
    }

    @Test
    fun moderatorPinsAComment() {
        val (older) = seed("pin-post", "writer", "Older but wise", "Newer", viewer = "moderator")
        open("pin-post")
        // Index 1 is the older comment in the order the list first shows.
        options(1)
        click("Pin comment")
        rule.waitUntil(10_000) { ObjectManager.get<Comment>(older)?.pinnedAt != null }
    }

    @Test
    fun keepsATypedDraftWhenTheScreenIsRecreated() {
        seed("draft-post", "writer", "Tide tables are out", viewer = "reader")
        val restoration = StateRestorationTester(rule)
        // The content is set through the restoration tester, so its saved state can be restored
        // below.
        restoration.setContent { CommentsSdk("draft-post", null, null, ConversationViewMode.TREE, true, false, true, null, null) }
        waitForText("Tide tables are out")
        type("Half a thought")
        // Saves the instance state, rebuilds the content and restores the state, as happens when
        // an activity is recreated.
        restoration.emulateSavedInstanceStateRestore()
        rule.onNode(hasSetTextAction() and hasText("Half a thought")).assertExists()
    }

    /** Posts [body] under [post] as [user], straight to the server, as another reader's app would. */
    private fun postAsAnotherReader(user: String, post: String, body: String) {
        // Each call posts JSON to the server's comments API with a new OkHttpClient, adds a bearer
        // token when one is given, and returns the body text; a missing body fails the test
        // through the !!.
        fun call(path: String, json: String, token: String? = null) = OkHttpClient().newCall(Request.Builder()
            .url("http://localhost:8790/comments/$path").apply { token?.let { header("Authorization", "Bearer $it") } }
            .post(json.toRequestBody("application/json".toMediaType())).build()).execute().body!!.string()
        // The session token is read from value.token in the login answer.
        val session = Json.parseToJsonElement(call("auth/login", """{"token":"$user","displayName":"$user"}""")).jsonObject["value"]!!.jsonObject["token"]!!
        // The post goes through topics/create with that session, so the screen's SDK learns of it
        // only from the server.
        call("topics/create", """{"parent":"$post","body":"$body"}""", session.jsonPrimitive.content)
    }

    @Test
    fun showsACommentPostedMeanwhileOnTappingThePill() {
        // Signed in, the list loads once per sort (signed out, each start of listening loads it once more), so no
        // load that began before the other reader's post can end after the tap and replace the list.
        runBlocking { signIn("pill-reader") }
        open("live-post")
        waitForText("No comments yet")
        click("Newest")
        waitForText("No comments yet")
        // Subscribed: the server answers the post's subscribe with a presence snapshot.
        rule.waitUntil(10_000) { VerifiedPresenceRepository.tracker.postStates["live-post"]?.snapshotRevision != null }
        // The other reader posts only after the subscription is in place, so the screen's
        // subscription receives the new-topic event.
        postAsAnotherReader("elsewhere", "live-post", "Fresh from elsewhere")
        // The pill reads "1 new comment", and tapping it brings the new post into the list.
        click("1 new comment")
        waitForText("Fresh from elsewhere")
        // The writer's User, named from the login's displayName, reaches ObjectManager as well.
        rule.waitUntil(10_000) { ObjectManager.get<User>("u_elsewhere")?.name == "elsewhere" }
    }
}
