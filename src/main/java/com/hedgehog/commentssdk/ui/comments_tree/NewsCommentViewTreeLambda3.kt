package com.hedgehog.commentssdk.ui.comments_tree

import com.hedgehog.commentssdk.view_models.comments.RemoveFromBestViewModel

class NewsCommentViewTreeLambda3(
    private val viewModel: RemoveFromBestViewModel,
    private val commentId: String,
    private val classId: Int
) : () -> Unit {
    /**
     * classId 0 adds the comment to best, and any other value removes it.
     */
    override fun invoke() {
        when (classId) {
            0 -> viewModel.addToBest(commentId)
            else -> viewModel.removeFromBest(commentId)
        }
    }
}
