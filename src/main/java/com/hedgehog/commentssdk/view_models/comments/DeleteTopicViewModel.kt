/*
 * Deletes one comment through the repository that fits what ObjectManager holds for its id.
 * isDeleting blocks a second delete while one runs, and deleted turns true after any call that
 * succeeds.
 */
package com.hedgehog.commentssdk.view_models.comments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.data.domain.Comment
import com.hedgehog.commentssdk.data.domain.LivechatMessage
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import com.hedgehog.commentssdk.data.repository.LivechatRepository
import com.hedgehog.commentssdk.data.repository.TopicRepository
import com.hedgehog.commentssdk.ui.core.SnackbarController
import com.hedgehog.commentssdk.ui.core.SnackbarEvent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class DeleteTopicViewModel : ViewModel() {
    // Repositories and object manager are shared singleton instances, not owned or cleared by this
    // view model.
    private val repository = TopicRepository
    private val livechatRepository = LivechatRepository
    private val objectManager = ObjectManager

    // Deleting and deleted both start false until a delete runs.
    private val _isDeleting = MutableStateFlow(false)
    val isDeleting: StateFlow<Boolean> = _isDeleting
    private val _deleted = MutableStateFlow(false)
    val deleted: StateFlow<Boolean> = _deleted

    /** Deletes the comment [commentId]: a live chat message as one, a top-level comment as a topic, a reply as a comment. */
    fun deleteTopic(commentId: String) {
        if (_isDeleting.value) return
        _isDeleting.value = true
        viewModelScope.launch {
            try {
                // This is checked first, so an id cached as a live chat message goes to
                // LivechatRepository even if a Comment with the same id is cached too.
                if (objectManager.get<LivechatMessage>(commentId) != null) {
                    livechatRepository.deleteMessage(commentId)
                } else if (objectManager.get<Comment>(commentId)?.parentComment == null) {
                    repository.deleteTopic(commentId, null)
                } else {
                    repository.deleteComment(commentId, null)
                }
                // Nothing resets this, so it stays true after the first successful delete.
                _deleted.value = true
            } catch (e: Exception) {
                // Rethrowing the cancellation lets viewModelScope end the coroutine with no
                // snackbar and no error report.
                if (e is CancellationException) throw e
                // A failed delete leaves deleted false so the caller can observe it did not happen.
                SnackbarController.sendEvent(SnackbarEvent())
                CommentsSdk.errorHandler.handleException(e)
            } finally {
                // This runs after success, failure and cancellation alike.
                _isDeleting.value = false
            }
        }
    }
}
