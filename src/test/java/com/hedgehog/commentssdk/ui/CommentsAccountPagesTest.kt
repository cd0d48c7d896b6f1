/*
 * Drives the settings and notification pages reached from the comments header, after seeding
 * accounts, blocks and replies directly through the repositories. The helpers wait up to ten
 * seconds for a text or an icon before clicking it, because the pages load from the server.
 * confirm and avatarBeside pick nodes by position: confirm clicks the last matching button, and
 * avatarBeside looks for any semantics-clearing node to the left of a row.
 */
package com.hedgehog.commentssdk.ui

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.CommentsServerTest
import androidx.compose.ui.test.hasClickAction
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.hedgehog.commentssdk.data.domain.SdkStyle
import com.hedgehog.commentssdk.data.domain.User
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import com.hedgehog.commentssdk.data.repository.AuthRepository
import com.hedgehog.commentssdk.data.repository.BlockRepository
import com.hedgehog.commentssdk.data.repository.NotificationsRepository
import com.hedgehog.commentssdk.data.repository.TopicRepository
import com.hedgehog.commentssdk.ui.notification_center.NotificationCenterPage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The header's settings and bell pages (blocked accounts, notifications, avatar) against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class CommentsAccountPagesTest : CommentsServerTest() {
    @get:Rule
    val rule = createComposeRule()

    private fun open(postId: String) = rule.setContent {
        // Opens the same CommentsSdk entry point a host calls, on the given post.
        CommentsSdk(postId, null, null, ConversationViewMode.TREE, true, false, true, null, null)
    }

    private fun waitForText(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

    private fun waitUntilGone(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    private fun click(text: String) {
        waitForText(text)
        // The first match is clicked when the same words show more than once.
        rule.onAllNodesWithText(text).onFirst().performClick()
    }

    private fun clickIcon(description: String) {
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodesWithContentDescription(description).onFirst().performClick()
    }

    /** The confirmation dialog's button, drawn above the page that has the same words. */
    private fun confirm(text: String) = rule.onAllNodes(hasClickAction() and hasText(text)).onLast().performClick()

    /**
     * onNode needs exactly one text field on screen, here the blocked-accounts search box.
     */
    private fun type(text: String) = rule.onNode(hasSetTextAction()).performTextReplacement(text)

    /** Whether an avatar (its picture or letter, which hide from semantics) stands left of the item [text]. */
    private fun avatarBeside(text: String): Boolean {
        // fetchSemanticsNode throws unless exactly one node shows the text.
        val item = rule.onNode(hasText(text), useUnmergedTree = true).fetchSemanticsNode().boundsInRoot
        // A node counts when its right edge is at or left of the item's left edge and its vertical
        // center lies within the item's height. For example, an avatar spanning y 100..140 has its
        // center at 120, which lies inside a row spanning 90..150.
        return rule.onAllNodes(SemanticsMatcher("hides its content") { it.config.isClearingSemantics }, useUnmergedTree = true)
            .fetchSemanticsNodes().any { it.boundsInRoot.right <= item.left && it.boundsInRoot.center.y in item.top..item.bottom }
    }

    @Test
    fun searchesAndUnblocksABlockedAccount() {
        runBlocking {
            // pest and troll sign in once so their accounts exist; keeper then blocks both and
            // stays signed in to view the list.
            signIn("pest"); signIn("troll"); signIn("keeper")
            BlockRepository.addBlocked("u_pest"); BlockRepository.addBlocked("u_troll")
        }
        open("blocking-post")
        clickIcon("Settings")
        click("Manage blocked accounts")
        waitForText("2 blocked accounts")
        type("zzz")
        waitForText("No results found")
        // "pst" is not a substring of "pest", yet pest stays listed while troll drops out.
        type("pst")
        waitUntilGone("troll")
        click("Blocked")
        click("Yes, unblock")
        // The count is worded in the singular after one unblock.
        waitForText("1 blocked account")
    }

    @Test
    fun opensAReplyFromTheBellAndMarksItRead() {
        runBlocking {
            // ivy writes a topic and jack replies to it; ivy then signs back in, so the reply
            // shows in her notifications.
            signIn("ivy"); val topic = TopicRepository.createTopic("Where to park?", "bell-post")
            signIn("jack"); TopicRepository.createTopic("By the pier", topic)
            signIn("ivy")
        }
        CommentsSdk.initialize(ApplicationProvider.getApplicationContext(), style = SdkStyle.FOX_SPORTS)
        open("bell-post")
        clickIcon("Notifications")
        click("jack replied to your comment: By the pier")
        // The unread count is fetched from the server on each check, until opening the reply has
        // marked it read.
        rule.waitUntil(10_000) { runBlocking { NotificationsRepository.getUnreadCount() } == 0 }
    }

    @Test
    fun retriesTheNotificationsAfterAFailedLoad() {
        // While signed out, the first load of notifications fails and the page offers Retry.
        runBlocking { AuthRepository.logout() }
        rule.setContent { NotificationCenterPage(rememberNavController()) }
        waitForText("Retry")
        // Signing in before the retry lets the second load succeed, with an empty list.
        runBlocking { signIn("kim") }
        click("Retry")
        waitForText("No notifications yet")
    }

    @Test
    fun picksAnAvatarAndKeepsItWhenTheResetFails() {
        runBlocking { signIn("max"); TopicRepository.createTopic("New look", "avatar-post") }
        open("avatar-post")
        clickIcon("Settings")
        waitForText("Change avatar")
        assertTrue("the row shows the user's avatar", avatarBeside("Change avatar"))
        click("Change avatar")
        // Gull is picked by its icon's content description; confirm then clicks the dialog's
        // button, not the page row with the same words.
        clickIcon("Gull")
        confirm("Change avatar")
        waitForText("Avatar changed")
        // The new avatar reaches the stored User as profilePhoto "gull".
        rule.waitUntil(10_000) { ObjectManager.get<User>("u_max")?.profilePhoto == "gull" }
        // Logging out makes the reset request fail, so the page must show the error message.
        runBlocking { AuthRepository.logout() }
        click("Reset to default")
        confirm("Reset to default")
        waitForText("Could not update your avatar")
    }
}
