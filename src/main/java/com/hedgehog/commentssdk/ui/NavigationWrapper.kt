/*
 * Builds the navigation graph for the comment screens of one post. NavigationWrapper creates the
 * controller and normalizes nullable inputs, then hands everything to NavigationSection.
 * NavigationSection maps route strings to screens and passes the controller to each, so every
 * screen navigates and pops back within this one graph. Only the start route receives the parent
 * and reported ids that the caller supplied.
 */
package com.hedgehog.commentssdk.ui

import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.hedgehog.commentssdk.ui.blocked_accounts.BlockedAccountsPage
import com.hedgehog.commentssdk.data.domain.LivechatAnnouncement
import com.hedgehog.commentssdk.ui.comment_edit.CommentEditPage
import com.hedgehog.commentssdk.view_models.core.rememberObjectState
import com.hedgehog.commentssdk.ui.comments.SingleCommentRepliesPage
import com.hedgehog.commentssdk.ui.notification_center.NotificationCenterPage

/** The comments screens of one post, each on its own route; the conversation is the start. */
@Composable
fun NavigationWrapper(
    modifier: Modifier?,
    postId: String?,
    parentId: String?,
    reportedCommentId: String?,
    conversationViewMode: ConversationViewMode,
    enableReactions: Boolean,
    disableChangeDisplayName: Boolean,
    onBackToPost: (() -> Unit)?,
) {
    // A null modifier becomes Modifier and a null postId becomes an empty string, so every
    // destination gets a non-null post id.
    NavigationSection(
        rememberNavController(),
        modifier ?: Modifier,
        postId.orEmpty(),
        parentId,
        reportedCommentId,
        conversationViewMode,
        enableReactions,
        disableChangeDisplayName,
        onBackToPost,
    )
}

/**
 * The graph: "comments" (the post's conversation), "single-replies/{commentId}" (one thread),
 * "replies/{commentId}" (a comment's replies), "vod-replies/{commentId}" (a video comment's thread), "edit/{commentId}", "blocked-accounts", "notification-center",
 * "announcement-chat/{announcementId}" (the live chat of an announcement). Each route's argument name is
 * the key its destination reads from the back stack entry. A missing commentId falls back to
 * "root".
 */
@Composable
fun NavigationSection(
    controller: NavHostController,
    modifier: Modifier,
    postId: String,
    parentCommentId: String?,
    reportedCommentId: String?,
    mode: ConversationViewMode,
    enableReactions: Boolean,
    disableChangeDisplayName: Boolean,
    onBackToPost: (() -> Unit)?,
) {
    // This one argument list is shared by every route whose path carries {commentId}, and each is
    // read back as a string.
    val commentIdArgument = listOf(navArgument("commentId") { type = NavType.StringType })
    // The graph always opens on "comments". Other routes are reached only through
    // controller.navigate calls from the screens.
    NavHost(controller, startDestination = "comments", modifier = modifier.fillMaxSize()) {
        // parentCommentId and reportedCommentId reach only this start screen. Screens reached by
        // navigation never see them.
        composable("comments") {
            MainConversationView(
                null, postId, parentCommentId, reportedCommentId, controller, mode,
                enableReactions, disableChangeDisplayName, onBackToPost,
            )
        }
        // The replies page is told it is not in its initial loading state.
        composable("single-replies/{commentId}", commentIdArgument) { entry ->
            val commentId = entry.arguments?.getString("commentId") ?: "root"
            SingleCommentRepliesPage(commentId = commentId, navController = controller, isInitialLoading = false)
        }
        composable("replies/{commentId}", commentIdArgument) { entry ->
            NestedConversationView(null, entry.arguments?.getString("commentId") ?: "root", controller)
        }
        // A video thread reuses the conversation screen with a null reported id, so no report
        // dialog opens there. Back pops this entry.
        composable("vod-replies/{commentId}", commentIdArgument) { entry ->
            MainConversationVodView(
                null, postId, null, controller, { controller.popBackStack() },
                replies = entry.arguments?.getString("commentId") ?: "root",
            )
        }
        // The edit page receives the comment id and the controller, so it can navigate away when
        // done.
        composable("edit/{commentId}", commentIdArgument) { entry ->
            CommentEditPage(entry.arguments?.getString("commentId") ?: "root", controller)
        }
        composable("blocked-accounts") {
            BlockedAccountsPage(onBack = { controller.popBackStack() })
        }
        composable("notification-center") {
            NotificationCenterPage(controller)
        }
        // With no announcementId argument the destination returns early and draws nothing.
        composable("announcement-chat/{announcementId}", listOf(navArgument("announcementId") { type = NavType.StringType })) { entry ->
            // The id arrives URL-encoded in the route. The header appears once the announcement is
            // known; the announcement's chat is drawn either way.
            val announcementId = entry.arguments?.getString("announcementId")?.let { Uri.decode(it) } ?: return@composable
            Column {
                rememberObjectState<LivechatAnnouncement>(announcementId)?.let { AnnouncementChatHeader(it) { controller.popBackStack() } }
                // The live chat is drawn with reactions set by the wrapper's enableReactions flag.
                MainConversationLiveChatView(null, announcementId, controller, enableReactions)
            }
        }
    }
}
