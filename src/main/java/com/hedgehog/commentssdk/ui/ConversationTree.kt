/*
 * Adds the conversation's rows to a LazyColumn scope, and supplies the composables for one comment
 * and for a thread's next page of replies. conversationTree chooses rows from the flags the screen
 * passes. The rows call back into TreeTopicsViewModel for sorting, retry and paging. Item keys are
 * fixed strings or comment ids, so Compose keeps each row's state across updates.
 */
package com.hedgehog.commentssdk.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.hedgehog.commentssdk.data.domain.PaginationData
import com.hedgehog.commentssdk.data.repository.TopicSortType
import com.hedgehog.commentssdk.ui.comments_tree.SortType
import com.hedgehog.commentssdk.ui.comments_tree.SortingPillButtons
import com.hedgehog.commentssdk.ui.comments_tree.ViewMoreCommentsButtonContent
import com.hedgehog.commentssdk.ui.components.CommentListLoader
import com.hedgehog.commentssdk.ui.components.TreeTopicsListFooter
import com.hedgehog.commentssdk.ui.empty_state.CommentsEmptyStateView
import com.hedgehog.commentssdk.view_models.comments.base.TreeComment
import com.hedgehog.commentssdk.view_models.comments.textfield.InputFieldViewModel
import com.hedgehog.commentssdk.view_models.comments.tree.TreeTopicsViewModel

/**
 * The conversation as list items: the sort pills (not in a thread), then an error, the loader,
 * the empty state or the comments with their replies, then "view more" while pages remain.
 */
fun LazyListScope.conversationTree(
    replies: String?,
    isLoading: Boolean,
    comments: List<TreeComment>,
    sortType: SortType,
    viewModel: TreeTopicsViewModel,
    newCommentsCount: Int,
    navController: NavController,
    inputFieldViewModel: InputFieldViewModel,
    showSettings: Boolean,
    canInteract: () -> Boolean,
    hasError: Boolean,
    hapticFeedback: HapticFeedback,
    loadingRepliesTopicId: String?,
    pagingState: PaginationData,
    topicId: String,
    isLoadingMore: Boolean,
) {
    // A null replies means the top-level conversation; threads show no sort pills.
    if (replies == null) {
        item(key = "sort") {
            // The pill's SortType becomes a TopicSortType by name, so every SortType name must
            // exist in TopicSortType (BEST, NEWEST), or valueOf throws.
            SortingPillButtons(Modifier, sortType, newCommentsCount) { viewModel.applySortChange(TopicSortType.valueOf(it.name)) }
        }
    }
    when {
        // Checked in this order: an error wins over loading, and loading wins over the empty state
        // and the comments.
        hasError -> item(key = "error") { RetryErrorItem(viewModel, false)(this) }
        isLoading -> item(key = "loading") { CommentListLoader() }
        comments.isEmpty() -> item(key = "empty") { CommentsEmptyStateView(Modifier.padding(vertical = 48.dp)) }
        else -> items(comments.size, key = { comments[it].id }) { index ->
            CommentItemWithDivider(comments, comments, viewModel, navController, inputFieldViewModel, true, canInteract, loadingRepliesTopicId, index)
        }
    }
    // Shown only when the list is settled and pagination says more pages remain, even under the
    // empty state. rememberUpdatedState hands the footer the current isLoadingMore as a State.
    if (!isLoading && !hasError && !pagingState.isLast()) {
        item(key = "more") { TreeTopicsListFooter(viewModel, rememberUpdatedState(isLoadingMore)) }
    }
}

/** One comment of the tree with its nesting lines and replies button. */
@Composable
internal fun CommentLevelContent(
    comment: TreeComment,
    navController: NavController,
    viewModel: TreeTopicsViewModel,
    nextComment: TreeComment?,
    inputFieldViewModel: InputFieldViewModel,
    enableReactions: Boolean,
    commentEntryGate: () -> Boolean,
) {
    // The gate goes in wrapped in a new lambda that calls it on each use.
    CommentTreeItem(comment, navController, viewModel, nextComment, inputFieldViewModel, enableReactions, { commentEntryGate() })()
}

/** "View more comments" under the last shown reply of [parentComment]: loads its next page of replies. */
@Composable
internal fun ViewMoreRepliesContent(viewModel: TreeTopicsViewModel, parentComment: TreeComment, isLoadingThisTopic: Boolean) {
    // Disabled while this comment's replies load, so repeated taps do not request the same page
    // twice.
    TextButton(
        onClick = { viewModel.loadMoreReplies(parentComment.id) },
        enabled = !isLoadingThisTopic,
        modifier = Modifier.fillMaxWidth(),
    ) {
        ViewMoreCommentsButtonContent(isLoadingThisTopic)
    }
}
