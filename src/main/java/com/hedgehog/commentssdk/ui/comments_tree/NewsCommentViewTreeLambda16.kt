/*
 * Routes a single callback to one of two actions chosen by $classId. With 0, the value is a user
 * id, and the Boolean in $state decides whether that user is blocked or unblocked. With any other
 * id, the value is a SortType that is stored in $state and may reload the topic list.
 */
package com.hedgehog.commentssdk.ui.comments_tree

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.hedgehog.commentssdk.data.repository.TopicSortType
import com.hedgehog.commentssdk.view_models.comments.tree.TreeTopicsViewModel
import kotlinx.coroutines.launch

class NewsCommentViewTreeLambda16(
    private val `$viewModel`: TreeTopicsViewModel,
    private val `$state`: MutableState<*>,
    private val `$classId`: Int
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (`$classId`) {
            0 -> {
                val selectedUserId = value as String
                // $state must hold a Boolean in this branch: true blocks and false unblocks. A
                // wrong type throws ClassCastException here.
                if (`$state`.value as Boolean) {
                    `$viewModel`.blockUser(selectedUserId)
                } else {
                    `$viewModel`.unblockUser(selectedUserId)
                }
            }
            else -> {
                // The new sort is written to $state before the check below, so the UI shows it
                // even when no reload follows.
                val newSort = value as SortType
                (`$state` as MutableState<SortType>).value = newSort
                // Map the UI sort order onto the repository sort type
                val newSortType = when (newSort.ordinal) {
                    0 -> TopicSortType.BEST
                    1 -> TopicSortType.NEWEST
                    else -> throw NoWhenBranchMatchedException()
                }
                val model = `$viewModel`
                // No reload happens if the sort is unchanged or if the view model is not on a
                // parent post.
                if (model._currentSortType.value != newSortType && model.storedIsParentPost) {
                    // applySortChange runs synchronously before the coroutine starts, so its
                    // effect is already in place when reloadTopics runs.
                    model.applySortChange(newSortType)
                    model.viewModelScope.launch {
                        model.reloadTopics(newSortType)
                    }
                }
            }
        }
    }
}
