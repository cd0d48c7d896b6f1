/*
 * Click handler for one comment's replies, chosen by $classId. Id 1 points the view model at
 * $parentId and loads more. Every other id collapses the replies of $parentId.
 */
package com.hedgehog.commentssdk.ui.comments_tree

import com.hedgehog.commentssdk.view_models.comments.tree.TreeTopicsViewModel

class NewsCommentViewTreeLambda23(
    private val `$viewModel`: TreeTopicsViewModel,
    private val `$parentId`: String,
    private val `$classId`: Int
) : () -> Unit {
    override fun invoke() {
        when (`$classId`) {
            0 -> `$viewModel`.collapseReplies(`$parentId`)
            1 -> {
                // Keep listening context in sync before loadMore
                if (`$viewModel`.storedParentId != `$parentId`) {
                    `$viewModel`.storedParentId = `$parentId`
                }
                `$viewModel`.updateListeningContext(
                    `$parentId`,
                    `$viewModel`.storedIsParentPost,
                )
                // loadMore runs only after storedParentId and the listening context both name
                // $parentId.
                `$viewModel`.loadMore()
            }
            else -> `$viewModel`.collapseReplies(`$parentId`)
        }
    }
}
