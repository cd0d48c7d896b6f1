package com.hedgehog.commentssdk.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.navigation.NavController
import com.hedgehog.commentssdk.ui.comments.LevelCommentWrapper
import com.hedgehog.commentssdk.ui.comments.ViewMoreCommentsWrapper
import com.hedgehog.commentssdk.view_models.comments.base.TreeComment
import com.hedgehog.commentssdk.view_models.comments.textfield.InputFieldViewModel
import com.hedgehog.commentssdk.view_models.comments.tree.TreeTopicsViewModel

/**
 * Lambda for rendering a single comment item.
 *
 * Renders:
 * 1. The comment itself (via LevelCommentWrapper)
 * 2. "View more replies" button (via ViewMoreCommentsWrapper) if there are more replies
 *
 * @param items The tree comments list to render
 */
@Composable
internal fun CommentItem(
    items: List<TreeComment>,
    comments: List<TreeComment>,
    viewModel: TreeTopicsViewModel,
    navController: NavController,
    inputFieldViewModel: InputFieldViewModel,
    enableReactions: Boolean,
    commentEntryGate: () -> Boolean,
    loadingRepliesTopicId: String?,
    index: Int,
) {
    // Throws if index is outside items, so the list's item count must come from items.
    val currentComment = items[index]

    // Get the next absolute comment for hierarchy checks
    val nextComment = comments.getOrNull(index + 1)

    // Render the comment
    LevelCommentWrapper(
        treeComment = currentComment,
        content = {
            CommentLevelContent(
                comment = currentComment,
                navController = navController,
                viewModel = viewModel,
                nextComment = nextComment,
                inputFieldViewModel = inputFieldViewModel,
                enableReactions = enableReactions,
                commentEntryGate = commentEntryGate
            )
        }
    )

    // View more replies button
    currentComment.parent?.let { parent ->
        val parentId = parent.id
        // The button appears only under the last shown reply of a parent: the next comment is
        // missing or sits at the parent's level or shallower, and the view model still has a
        // non-blank next page for that parent. Example: parent at level 0, replies at level 1,
        // next comment at level 0, so the button goes after the last reply.
        val hasReplies =
            (nextComment == null || nextComment.level <= parent.level)
                && viewModel.repliesNextPage(parentId).isNullOrBlank().not()

        // Only one parent shows a loading state at a time, the one whose id matches the shared
        // state value. A null value matches no parent.
        val isLoadingThisTopic = loadingRepliesTopicId == parentId

        if (hasReplies) {
            ViewMoreCommentsWrapper(
                parentComment = parent,
                content = {
                    ViewMoreRepliesContent(
                        viewModel = viewModel,
                        parentComment = parent,
                        isLoadingThisTopic = isLoadingThisTopic
                    )
                }
            )
        }
    }
}
