/*
 * Suspend effect body with two separate behaviours chosen by classId: id 0 mirrors the view
 * model's TopicSortType into the UI's SortType, and other ids clear a text field once the observed
 * string is empty.
 */
package com.hedgehog.commentssdk.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.hedgehog.commentssdk.data.repository.TopicSortType
import com.hedgehog.commentssdk.ui.comments_tree.SortType
import kotlinx.coroutines.CoroutineScope

class SortTypeSyncEffect(
    private val viewModelSortType: androidx.compose.runtime.State<Any?>,
    private val selectedSort: MutableState<Any?>,
    private val classId: Int
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (classId) {
            0 -> {
                val type = viewModelSortType.value as TopicSortType
                // The when is exhaustive over NEWEST and BEST, so adding a TopicSortType constant
                // requires a matching case here.
                val type1 = when (type) {
                    TopicSortType.NEWEST -> SortType.NEWEST
                    TopicSortType.BEST -> SortType.BEST
                }
                selectedSort.value = type1
            }
            else -> {
                val currentInput = selectedSort.value as TextFieldValue
                val clientTopic = viewModelSortType.value as String
                // Writes only when the source is empty and the field still has text, so an
                // already-empty field is not reassigned; source "" with field "abc" resets to an
                // empty TextFieldValue.
                if (clientTopic.isEmpty()) {
                    if (currentInput.annotatedString.text.isNotEmpty()) {
                        val tfv1 = TextFieldValue("")
                        selectedSort.value = tfv1
                    }
                }
            }
        }
    }
}
