package com.hedgehog.commentssdk.ui.comments_tree

import androidx.navigation.NavController
import com.hedgehog.commentssdk.view_models.comments.textfield.InputFieldViewModel
import com.hedgehog.commentssdk.view_models.comments.tree.TreeTopicsViewModel

class NewsCommentViewTreeLambda22(
    private val isThreadPage: Boolean,
    private val inputViewModel: InputFieldViewModel,
    private val navController: NavController,
    private val parentId: String,
    private val viewModel: TreeTopicsViewModel,
    private val classId: Int
) : () -> Unit {
    /**
     * On a thread page, pending input is cancelled before navigating, e.g. "single-replies/42" for
     * parentId "42"; otherwise replies load inline.
     */
    override fun invoke() {
        if (isThreadPage) {
            inputViewModel.cancelAll()
            navController.navigate("single-replies/${parentId}")
        } else {
            viewModel.loadReplies(parentId)
        }
    }
}
