/*
 * Three-argument callback that creates a topic through the view model, passing the incoming count
 * plus one; any state write happens before createTopic, and both classId branches behave alike.
 */
package com.hedgehog.commentssdk.ui

import androidx.compose.runtime.MutableState
import com.hedgehog.commentssdk.view_models.comments.tree.TreeTopicsViewModel

internal class CreateTopicAction(
    private val model: TreeTopicsViewModel,
    private val state: MutableState<String?>,
    private val classId: Int
) : (String, String, Int) -> Unit {
    override fun invoke(text: String, commentId: String, intValue: Int) {
        when (classId) {
            0 -> {
                var newCommentId = intValue
                // Example: intValue 3 sets state to commentId and calls createTopic(4, text,
                // commentId); intValue 2 skips the write and passes 3.
                if (newCommentId >= 3) state.value = commentId
                newCommentId++
                model.createTopic(newCommentId, text, commentId)
            }
            else -> {
                var newCommentId = intValue
                if (newCommentId >= 3) state.value = commentId
                newCommentId++
                model.createTopic(newCommentId, text, commentId)
            }
        }
    }
}
