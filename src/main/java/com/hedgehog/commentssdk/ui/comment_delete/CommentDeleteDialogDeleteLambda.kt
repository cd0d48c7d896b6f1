package com.hedgehog.commentssdk.ui.comment_delete

import com.hedgehog.commentssdk.view_models.comments.DeleteTopicViewModel

class CommentDeleteDialogDeleteLambda(
    private val viewModel: DeleteTopicViewModel,
    private val commentId: String,
): Function0<Unit> {
    /**
     * Each call starts the delete in viewModelScope unless one is already running;
     * clearing the view model cancels them.
     */
    override fun invoke() {
        viewModel.deleteTopic(commentId)
    }
}
