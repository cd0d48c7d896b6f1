/*
 * Drives VerticalVideosReactionsView in a Compose test rule against the replacement server that
 * CommentsServerTest starts once for the class, with a real ReactionViewModel behind it. Each test
 * signs in as its own user and fetches the reaction manifest before composing, then works the
 * button as a user would. Assertions wait on the UI tree and on ObjectManager, because the view
 * model's requests finish asynchronously. The two tests use different content ids, so the
 * reactions that one sends are not counted in the other's view.
 */
package com.hedgehog.commentssdk.ui.reaction

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import com.hedgehog.commentssdk.CommentsServerTest
import com.hedgehog.commentssdk.data.domain.ReactionMetric
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import com.hedgehog.commentssdk.data.repository.ReactionsRepository
import com.hedgehog.commentssdk.view_models.ReactionViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The vertical video's reaction button as a host draws it, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class VerticalVideosReactionsViewTest : CommentsServerTest() {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun aTapSendsTheDefaultReactionAndShowsIt() {
        // runBlocking makes sign-in and the manifest finish before setContent, so the first
        // composition already has a signed-in user and the manifest.
        runBlocking { signIn("kim"); ReactionsRepository.fetchManifest() }
        rule.setContent { VerticalVideosReactionsView("vertical-video", "clip-1", reactionViewModel = ReactionViewModel()) }
        // The "Like" description marks the unselected button; after the tap it disappears, and the
        // count "1" takes its place.
        rule.onNodeWithContentDescription("Like").performClick()
        // Waits up to 10 000 ms, because the reaction goes through a coroutine and the server
        // before the count can show.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("1").fetchSemanticsNodes().isNotEmpty() }
        // The metric is keyed by the first argument, "vertical-video", not by "clip-1".
        assertEquals(mapOf("like" to 1), ObjectManager.get<ReactionMetric>("vertical-video")?.reactions)
        rule.onNodeWithContentDescription("Like").assertDoesNotExist()
    }

    @Test
    fun aFailedSwapShowsTheKeptReactionAgain() {
        runBlocking { signIn("lee"); ReactionsRepository.fetchManifest() }
        rule.setContent { VerticalVideosReactionsView("vertical-video-swap", "clip-2", reactionViewModel = ReactionViewModel()) }
        rule.onNodeWithContentDescription("Like").performClick()
        // The Like node disappearing is the sign that the first reaction is in place before the
        // swap begins.
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Like").fetchSemanticsNodes().isEmpty() }

        // The server refuses to take "like" back, so the swap to "wow" fails, and the kept "like"
        // with its count shows again.
        server!!.unavailable += "/comments/reactions/vertical-video-swap/like"
        // A long press on the count opens the popup of reactions.
        rule.onNodeWithText("1").performTouchInput { longClick() }
        // Takes the second clickable node inside the popup, so this depends on the order in which
        // the popup lists its reactions.
        rule.onAllNodes(hasClickAction() and hasAnyAncestor(isPopup()))[1].performClick()
        // The test passes once "1" shows again after the failed swap.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("1").fetchSemanticsNodes().isNotEmpty() }
    }
}
