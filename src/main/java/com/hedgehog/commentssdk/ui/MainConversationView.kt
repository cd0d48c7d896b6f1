/*
 * Picks the screen for a post's conversation by mode, and builds the thread screen for a comment's
 * replies. Both tree paths go through MainConversationTreeView with different settings.
 */
package com.hedgehog.commentssdk.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController

/**
 * The post's conversation in the form [mode] asks for. A [parentCommentId] opens that comment's
 * thread above it; a [reportedCommentId] opens the report dialog for that comment.
 */
@Composable
fun MainConversationView(
    modifier: Modifier?,
    postId: String,
    parentCommentId: String?,
    reportedCommentId: String?,
    navController: NavHostController,
    mode: ConversationViewMode,
    enableReactions: Boolean,
    disableChangeDisplayName: Boolean,
    onBackToPost: (() -> Unit)?,
) {
    when (mode) {
        ConversationViewMode.TREE -> {
            // Navigates once per distinct parentCommentId; recomposing with the same id does not
            // navigate again.
            LaunchedEffect(parentCommentId) {
                if (parentCommentId != null) navController.navigate("single-replies/$parentCommentId")
            }
            // reportedCommentId is passed on as vodId. Back calls onBackToPost when it is given,
            // and otherwise pops the back stack.
            MainConversationTreeView(
                postId = postId,
                vodId = reportedCommentId,
                navController = navController,
                showSettings = true,
                showAvatarPicker = true,
                onBackClick = { onBackToPost?.invoke() ?: navController.popBackStack() },
            )
        }
        ConversationViewMode.LIVE -> MainConversationLiveChatView(modifier, postId, navController, enableReactions)
        ConversationViewMode.VOD -> MainConversationVodView(
            modifier, postId, reportedCommentId, navController,
            onBackClick = { onBackToPost?.invoke() ?: navController.popBackStack() },
        )
    }
}

/** The replies under the comment [commentId], as a thread of the conversation. */
@Composable
fun NestedConversationView(modifier: Modifier?, commentId: String, navController: NavHostController) {
    // The comment id serves as both postId and replies; settings and the avatar picker are off in
    // threads.
    MainConversationTreeView(
        postId = commentId,
        replies = commentId,
        navController = navController,
        showSettings = false,
        showAvatarPicker = false,
        onBackClick = { navController.popBackStack() },
    )
}
