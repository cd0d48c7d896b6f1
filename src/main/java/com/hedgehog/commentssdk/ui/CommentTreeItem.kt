/*
 * Renders one comment of the flattened tree by handing its id and level to NewsCommentViewTree,
 * along with the navigation controller, the tree and input-field view models, the reactions switch
 * and the entry callback.
 */
package com.hedgehog.commentssdk.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavController

import com.hedgehog.commentssdk.ui.comments_tree.NewsCommentViewTree
import com.hedgehog.commentssdk.view_models.comments.base.TreeComment
import com.hedgehog.commentssdk.view_models.comments.textfield.InputFieldViewModel
import com.hedgehog.commentssdk.view_models.comments.tree.TreeTopicsViewModel

/**
 * Элемент дерева комментариев: отображает один комментарий; флаг вложенных ответов
 * выставляется, если следующий комментарий глубже текущего.
 */
class CommentTreeItem(
    private val comment: TreeComment,
    private val navController: NavController,
    private val viewModel: TreeTopicsViewModel,
    private val nextComment: TreeComment?,
    private val inputFieldViewModel: InputFieldViewModel,
    private val enableReactions: Boolean,
    private val commentEntryGate: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // The nested-replies flag compares levels with the following comment. For example, level 1
        // followed by level 2 gives true. For the last comment, a null next comment counts as
        // level 0, so the flag is false for any non-negative level.
        NewsCommentViewTree(
            comment.id,
            navController,
            viewModel,
            comment.level,
            (nextComment?.level ?: 0) > comment.level,
            inputFieldViewModel,
            enableReactions,
            false,
            commentEntryGate,
            false,
        )
    }
}
