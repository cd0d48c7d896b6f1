/*
 * Builds the reply and show-replies actions for one comment and hands them, with the count and
 * loading flags, to RepliesButton. Each action is wrapped in remember, so recompositions reuse the
 * same instance while its keys stay equal. The two actions take adjacent section indexes that are
 * chosen from classId.
 */
package com.hedgehog.commentssdk.ui.comments_tree

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController

import com.hedgehog.commentssdk.view_models.comments.textfield.InputFieldViewModel
import com.hedgehog.commentssdk.view_models.comments.tree.TreeTopicsViewModel

internal class RepliesButtonSlot(
  private val repliesCount: Int,
  private val areRepliesLoaded: Boolean,
  private val reachedMaxLevel: Boolean,
  private val inputFieldViewModel: InputFieldViewModel,
  private val navController: NavController,
  private val commentId: String,
  private val viewModel: TreeTopicsViewModel,
  private val isLoadingReplies: Boolean,
  private val classId: Int,
) {
  @Composable
  operator fun invoke() {
    // classId picks which variant of the tap actions is built
    val onReplyTap = remember(reachedMaxLevel, inputFieldViewModel, navController, commentId, viewModel) {
      ReplyTapAction(
        reachedMaxLevel = reachedMaxLevel,
        inputFieldViewModel = inputFieldViewModel,
        navController = navController,
        commentId = commentId,
        viewModel = viewModel,
        sectionIndex = if (classId == 0) 1 else 2,
      )
    }
    // Keyed only on viewModel and commentId.
    val onShowSubReplies = remember(viewModel, commentId) {
      ShowRepliesAction(
        viewModel = viewModel,
        commentId = commentId,
        sectionIndex = if (classId == 0) 2 else 3,
      )
    }
    RepliesButton(
      repliesCount = repliesCount,
      repliesLoaded = areRepliesLoaded,
      onReplyTap = onReplyTap,
      onShowSubReplies = onShowSubReplies,
      isLoading = isLoadingReplies,
    )
  }
}
