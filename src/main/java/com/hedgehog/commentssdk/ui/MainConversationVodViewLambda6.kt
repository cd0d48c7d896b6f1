/*
 * Takes the edited text and a comment id and passes both to the view model's edit with the id
 * first, which reverses the order of the parameters.
 */
package com.hedgehog.commentssdk.ui

import com.hedgehog.commentssdk.view_models.comments.CommentEditViewModel

class MainConversationVodViewLambda6(
    private val viewModel: CommentEditViewModel,
    private val id: Int,
) : Function2<String, String, Unit> {
    /**
     * Every id branch makes the same call.
     */
    override fun invoke(text: String, commentId: String) {
        when (id) {
            0 -> viewModel.edit(commentId, text)
            1 -> viewModel.edit(commentId, text)
            else -> viewModel.edit(commentId, text)
        }
    }
}
