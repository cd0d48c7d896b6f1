/*
 * Action that marks new comments as viewed on the view model, then jumps the list to a fixed
 * index: 5 for classId 0, 7 otherwise.
 */
package com.hedgehog.commentssdk.ui

import androidx.compose.foundation.lazy.LazyListState
import com.hedgehog.commentssdk.view_models.comments.tree.TreeTopicsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScrollToNewCommentsAction(
    private val model: TreeTopicsViewModel,
    private val scope: CoroutineScope,
    private val state: LazyListState,
    private val classId: Int
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> {
                model.viewNewComments()
                // scrollToItem suspends, so it runs in a coroutine launched on the given scope;
                // viewNewComments completes synchronously before that scroll starts.
                scope.launch { state.scrollToItem(5) }
            }
            else -> {
                model.viewNewComments()
                scope.launch { state.scrollToItem(7) }
            }
        }
    }
}
