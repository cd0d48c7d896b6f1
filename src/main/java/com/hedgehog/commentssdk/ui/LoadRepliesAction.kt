/*
 * Wraps the reply-loading request for one parent comment as a plain () -> Unit, so it can be
 * passed wherever a no-argument callback is expected.
 */
package com.hedgehog.commentssdk.ui

import com.hedgehog.commentssdk.view_models.comments.base.TreeComment
import com.hedgehog.commentssdk.view_models.comments.tree.TreeTopicsViewModel

/**
 * Действие подгрузки ответов на комментарий parent.
 */
class LoadRepliesAction(
    private val viewModel: TreeTopicsViewModel,
    private val parent: TreeComment,
) : () -> Unit {
    override fun invoke() {
        viewModel.loadReplies(parent.id)
    }
}
