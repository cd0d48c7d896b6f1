package com.hedgehog.commentssdk.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.hedgehog.commentssdk.ui.comments.LevelCommentWrapper
import com.hedgehog.commentssdk.ui.comments.ViewMoreCommentsWrapper
import com.hedgehog.commentssdk.view_models.comments.base.TreeComment
import com.hedgehog.commentssdk.view_models.comments.textfield.InputFieldViewModel
import com.hedgehog.commentssdk.view_models.comments.tree.TreeTopicsViewModel
import com.hedgehog.commentssdk.ui.components.SecondaryHorizontalDivider

/**
 * Lambda for rendering a single comment item with a divider below it.
 *
 * Renders:
 * 1. The comment itself (via LevelCommentWrapper)
 * 2. "View more replies" button (via ViewMoreCommentsWrapper) if there are more replies
 * 3. A secondary horizontal divider below a comment marked as last absolute
 *    (except for the final comment in the list)
 *
 * @param items The tree comments list to render
 */
@Composable
internal fun CommentItemWithDivider(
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
    // Throws if index is outside items. The next comment comes from comments, so both lists
    // must share positions.
    val currentComment = items[index]

    // Get the next absolute comment for hierarchy checks
    val nextComment = if (index + 1 < comments.size) comments[index + 1] else null

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Render the comment
        LevelCommentWrapper(
            treeComment = currentComment,
            content = {
                CommentLevelContent(
                    level = currentComment,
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
            // A next comment at the parent's level or shallower closes the parent's visible
            // reply run. A null or blank next page means there is nothing more to load, so no
            // button is shown.
            val hasReplies =
                (nextComment == null || nextComment.level <= parent.level)
                    && viewModel.repliesNextPage(parentId).isNullOrBlank().not()

            // A null state matches no parent id, so no button shows as loading.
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

        // Divider after a comment marked as last absolute, but not after the final comment
        val isLastAbsolutelyComment = currentComment == comments.last()
        // comments.last() throws on an empty list. The equality check uses TreeComment equals,
        // so an equal but different comment at the end would also suppress the divider.
        if (isLastAbsolutelyComment.not() && currentComment.isLastAbsolute) {
            SecondaryHorizontalDivider(
                modifier = Modifier.padding(bottom = 10.dp)
            )
        }
    }
}
