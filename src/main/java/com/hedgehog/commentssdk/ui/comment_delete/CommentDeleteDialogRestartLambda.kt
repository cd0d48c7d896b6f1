/*
 * Holds a comment id, a dismiss callback, a delete view model and a class number. Its composable
 * invoke passes the same three values to one of two dialogs, chosen by the class number. Because
 * these are plain fields, the choice is fixed when the object is built and is repeated on every
 * call.
 */
package com.hedgehog.commentssdk.ui.comment_delete

import androidx.compose.runtime.Composable
import com.hedgehog.commentssdk.view_models.comments.DeleteTopicViewModel

class CommentDeleteDialogRestartLambda(
    private val commentId: String,
    private val onDismissRequest: () -> Unit,
    private val viewModel: DeleteTopicViewModel,
    private val classId: Int
) {
    // Class 0 redraws the delete dialog, any other class the moderator removal dialog.
    @Composable
    operator fun invoke() {
        when(this.classId) {
            0 -> CommentDeleteDialog(
                commentId = this.commentId,
                onDismissRequest = this.onDismissRequest,
                deleteViewModel = this.viewModel,
            )
            else -> ModeratorRemoveDialog(
                commentId = this.commentId,
                onDismissRequest = this.onDismissRequest,
                viewModel = this.viewModel,
            )
        }
    }
}
