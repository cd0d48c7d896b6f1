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
import com.hedgehog.commentssdk.view_models.comments.base.TreeComment
import com.hedgehog.commentssdk.view_models.comments.textfield.InputFieldViewModel
import com.hedgehog.commentssdk.view_models.comments.tree.TreeTopicsViewModel
import com.hedgehog.commentssdk.ui.components.SecondaryHorizontalDivider

/**
 * Lambda for rendering a single comment item with a divider below it.
 *
 * Renders:
 * 1. The comment and its "View more replies" button (via CommentItem)
 * 2. A secondary horizontal divider below a comment marked as last absolute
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
    val currentComment = items[index]

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The comment and its "View more replies" button
        CommentItem(items, comments, viewModel, navController, inputFieldViewModel, enableReactions, commentEntryGate, loadingRepliesTopicId, index)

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
