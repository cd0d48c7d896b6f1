package com.hedgehog.commentssdk.ui.comment_delete

import androidx.lifecycle.viewModelScope
import com.hedgehog.commentssdk.recsys.RecsysEventBatcherRecord1
import com.hedgehog.commentssdk.view_models.comments.DeleteTopicViewModel
import kotlinx.coroutines.launch

class CommentDeleteDialogDeleteLambda(
    private val viewModel: DeleteTopicViewModel,
    private val commentId: String,
): Function0<Unit> {
    /**
     * Each call launches a new coroutine in viewModelScope, so repeated clicks each start one;
     * clearing the view model cancels them.
     */
    override fun invoke() {
        // 11 selects this coroutine body within the shared class.
        viewModel.viewModelScope.launch(
            block = RecsysEventBatcherRecord1(
                viewModel,
                commentId,
                null,
                11
            )
        )
    }
}
