/*
 * Runs the LIVE mode of CommentsSdk end to end: the reader uses the screen while other accounts
 * act against the server. Those accounts write through the HTTP API or join through a raw socket,
 * or the test feeds presence changes straight to VerifiedPresenceRepository. The activity-backed
 * rule exposes the activity scenario, so a test can stop and resume the screen and check that
 * missed messages are filled in. Waits match text by substring.
 */
package com.hedgehog.commentssdk.ui

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.Lifecycle
import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.CommentsServerTest
import com.hedgehog.commentssdk.data.api.UnauthedSocketService
import com.hedgehog.commentssdk.data.domain.ReactionMetric
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import com.hedgehog.commentssdk.data.repository.VerifiedPresenceRepository
import io.socket.client.IO
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The live chat as the host shows it (CommentsSdk in LIVE mode), against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class LiveChatTest : CommentsServerTest() {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private fun open(postId: String) = rule.setContent {
        CommentsSdk(postId, null, null, ConversationViewMode.LIVE, true, false, true, null, null)
    }

    private fun waitFor(matcher: SemanticsMatcher) =
        rule.waitUntil(10_000) { rule.onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Matches by substring, so any node whose text contains the words counts.
     */
    private fun waitForText(text: String) = waitFor(hasText(text, substring = true))

    private fun click(text: String) {
        waitForText(text)
        rule.onAllNodesWithText(text).onFirst().performClick()
    }

    private fun send(text: String) {
        rule.onAllNodes(hasSetTextAction()).onLast().performTextReplacement(text)
        // The send button is the clickable node within the text field's subtree.
        rule.onNode(hasClickAction() and hasAnyAncestor(hasSetTextAction())).performClick()
    }

    /** Opens the newest message's options once both messages show theirs (5 s after each was written). */
    private fun options() {
        rule.waitUntil(10_000) {
            rule.mainClock.advanceTimeBy(1_000)
            // Exactly two buttons are needed: one for the other account's message and one for the
            // reader's own. The first match, the newest message, is then clicked.
            rule.onAllNodesWithContentDescription("More options").fetchSemanticsNodes().size == 2
        }
        rule.onAllNodesWithContentDescription("More options").onFirst().performClick()
    }

    /** Signs in another reader of the server as [hostToken] and returns the session token. */
    private fun session(hostToken: String): String {
        // The display name is the token with its first letter capitalized; for example, "anchor"
        // becomes "Anchor", the name the join announcement shows.
        val answer = call("auth/login", """{"token":"$hostToken","displayName":"${hostToken.replaceFirstChar { it.uppercase() }}"}""", null)
        // The session token is read from value.token in the login answer.
        return Json.parseToJsonElement(answer).jsonObject["value"]!!.jsonObject["token"]!!.jsonPrimitive.content
    }

    private fun call(path: String, json: String, session: String?): String {
        val request = Request.Builder().url("http://localhost:8790/comments/$path")
            .post(json.toRequestBody("application/json".toMediaType()))
            .apply { session?.let { header("Authorization", "Bearer $it") } }.build()
        // use closes the response once its body has been read.
        return OkHttpClient().newCall(request).execute().use { it.body!!.string() }
    }

    /** [hostToken] writes [bodies] to the chat of [post], in order. */
    private fun chat(post: String, hostToken: String, vararg bodies: String) {
        val session = session(hostToken)
        // Messages are sent one request at a time, so they reach the server in order.
        bodies.forEach { call("livechat/send", """{"parent":"$post","body":"$it"}""", session) }
    }

    @Test
    fun sendsEditsAndDeletesOwnMessage() {
        // hank's message gives the chat a second message beside the reader's own, so options can
        // count two.
        chat("chat-own", "hank", "Kickoff soon")
        runBlocking { signIn("reader") }
        open("chat-own")
        waitForText("Kickoff soon")
        send("Hello chat")
        waitForText("Hello chat")
        options()
        click("Edit")
        // The edit field is the last text field on screen.
        rule.onAllNodes(hasSetTextAction()).onLast().performTextReplacement("Hello chat, edited")
        click("Save")
        waitForText("Hello chat, edited")
        options()
        click("Delete")
        waitForText("Delete this comment?")
        rule.onAllNodesWithText("Delete").onLast().performClick()
        // Waits until no text contains "Hello chat", so the edited message must be gone as well.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Hello chat", substring = true).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun showsTheLiveChatTextWhenTheServerRefusesAMessage() {
        runBlocking { signIn("reader") }
        open("chat-refused")
        waitFor(hasSetTextAction())
        send("See https://example.com")
        // A message with a link is refused by the server, and the refusal shows as the live chat's
        // own wording.
        waitForText("Links aren't allowed in the live chat. Remove the link and try again.")
    }

    @Test
    fun loadsOlderMessagesPageByPage() {
        // Fourteen messages, "Play 1." to "Play 14.", are written oldest first.
        chat("chat-long", "hank", *Array(14) { "Play ${it + 1}." })
        runBlocking { signIn("reader") }
        open("chat-long")
        waitForText("Play 14.")
        // "Play 1.", the oldest message, must also show, so the older messages have to be loaded
        // page by page.
        waitForText("Play 1.")
    }

    @Test
    fun fillsWhatWasMissedWhenTheScreenResumes() {
        runBlocking { signIn("reader") }
        open("chat-resume")
        waitFor(hasSetTextAction())
        Thread.sleep(1000) // lets the subscription reach the server
        // CREATED stops the screen, and the socket is then cut, so the next message cannot arrive
        // live.
        rule.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
        UnauthedSocketService.disconnect()
        // The message is sent over HTTP while the screen is stopped and the socket is down.
        chat("chat-resume", "hank", "Goal while you were away")
        rule.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        // The message can only show if resuming fetches what was sent in the meantime.
        waitForText("Goal while you were away")
    }

    @Test
    fun announcesAVerifiedUserJoining() {
        runBlocking { signIn("reader") }
        open("chat-verified")
        waitFor(hasSetTextAction())
        Thread.sleep(1000) // lets the subscription reach the server
        // A second socket authenticates with its session token in the query and joins the post's
        // presence on each connect.
        val anchor = IO.socket(CommentsSdk.socketUrl, IO.Options.builder().setQuery("token=${session("anchor")}").build())
        anchor.on(io.socket.client.Socket.EVENT_CONNECT) { anchor.emit("/posts/presence/join", "chat-verified") }
        anchor.connect()
        // "Anchor" is the capitalized display name that session set at login.
        waitForText("Anchor joined the chat")
        anchor.close()
    }

    @Test
    fun announcesEachOfTwoConsecutivePresenceChanges() {
        runBlocking { signIn("reader") }
        open("chat-presence")
        // Subscribed: the server answers the post's subscribe with a snapshot at revision 0.
        rule.waitUntil(10_000) { VerifiedPresenceRepository.tracker.postStates["chat-presence"]?.snapshotRevision != null }
        // Two verified users join one after the other: revisions 1 and 2, as the socket delivers them.
        for ((revision, name) in listOf(1 to "Anchor", 2 to "Pundit")) {
            val user = """{"typename":"User","id":"u_$name","name":"$name","promoted":true}"""
            // onChanged is called as the socket handler would call it. Pundit's announcement shows
            // that the change at revision 2 is applied right after the one at revision 1.
            VerifiedPresenceRepository.onChanged("""{"postId":"chat-presence","userId":"u_$name","online":true,"revision":$revision,"objects":[$user]}""")
        }
        waitForText("Pundit joined the chat")
    }

    @Test
    fun reactsLive() {
        // The reaction is made from the chat screen with no sign-in step in this test.
        open("chat-react")
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("React with wow").fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodesWithContentDescription("React with wow").onFirst().performClick()
        // The live reaction count is stored under "live:" plus the post id, and one tap must count
        // exactly 1.
        rule.waitUntil(10_000) { ObjectManager.get<ReactionMetric>("live:chat-react")?.reactions?.get("wow") == 1 }
    }
}
