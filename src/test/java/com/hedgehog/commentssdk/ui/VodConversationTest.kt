/*
 * Drives the comments UI in VOD mode under Robolectric with a Compose rule. Each test signs in as
 * one user to create topics through TopicRepository, then signs in as another, renders
 * CommentsSdk, waits for the created texts to appear and posts a new comment through the text
 * field and its send button. open, waitForText and post are the only ways the tests touch the UI.
 * post ends by waiting for its own text, so a test finishes only once the posted comment is shown.
 */
package com.hedgehog.commentssdk.ui

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.CommentsServerTest
import com.hedgehog.commentssdk.data.repository.TopicRepository
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The video conversation (ConversationViewMode.VOD) as the host shows it, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class VodConversationTest : CommentsServerTest() {
    @get:Rule
    val rule = createComposeRule()

    /**
     * A Compose test rule accepts setContent only once per test, so each test opens a single
     * conversation.
     */
    private fun open(postId: String) = rule.setContent {
        CommentsSdk(postId, null, null, ConversationViewMode.VOD, true, false, true, null, null)
    }

    // A comment's body ends in a zero-width space, so texts are matched as substrings.
    private fun waitForText(text: String) = try {
        // The unmerged tree is searched so that text inside merged nodes is matched on its own
        // node. waitUntil polls for up to 10 000 ms and throws when the time runs out.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(text, substring = true), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
    } catch (e: Throwable) {
        // On any failure, including the timeout, the whole semantics tree is printed before
        // rethrowing, so the log shows what was on screen.
        println(rule.onRoot(useUnmergedTree = true).printToString())
        throw e
    }

    private fun post(text: String) {
        // onLast picks the last editable node, so when several are on screen the one latest in the
        // tree gets the text.
        rule.onAllNodes(hasSetTextAction()).onLast().performTextReplacement(text)
        // The send button is the clickable, non-editable node that shares a parent with an
        // editable node. onNode fails if no node or more than one node matches.
        rule.onNode(hasClickAction() and !hasSetTextAction() and hasAnySibling(hasSetTextAction())).performClick()
        waitForText(text)
    }

    @Test
    fun readsAndPostsComments() {
        // createTopic's second argument is the parent, here the post id that open shows later. The
        // topic is created as writer and the UI runs as reader.
        runBlocking { signIn("writer"); TopicRepository.createTopic("Nice goal", "vod-post"); signIn("reader") }
        open("vod-post")
        waitForText("Nice goal")
        post("What a save")
    }

    @Test
    fun opensACommentsRepliesAndReplies() {
        runBlocking {
            signIn("writer")
            val id = TopicRepository.createTopic("Who scored?", "vod-thread")
            // Passing the returned topic id as the parent makes this a reply, which is what the
            // "View 1 reply" link counts.
            TopicRepository.createTopic("Number nine", id)
            signIn("reader")
        }
        open("vod-thread")
        waitForText("Who scored?")
        waitForText("View 1 reply")
        // onFirst keeps the click working even if the label is matched on more than one node.
        rule.onAllNodesWithText("View 1 reply").onFirst().performClick()
        waitForText("Number nine")
        // The parent comment must still be shown next to its reply once the thread is open.
        waitForText("Who scored?")
        post("And then ten")
    }
}
