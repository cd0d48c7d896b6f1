/*
 * Edits a comment optimistically. The cached Comment in ObjectManager is replaced with a copy
 * carrying the new body and a fresh updated time, and then TopicRepository sends the edit. On
 * success, editSuccess gets a signal. On an ApiException or any other exception, the cached
 * original is put back, a snackbar is shown and the error goes to the SDK error handler. While
 * isEditing is true, a new call returns without doing anything, and the finally block clears the
 * flag.
 */
package com.hedgehog.commentssdk.view_models.comments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.data.api.error.ApiException
import com.hedgehog.commentssdk.data.domain.Comment
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import com.hedgehog.commentssdk.data.repository.TopicRepository
import com.hedgehog.commentssdk.ui.core.SnackbarController
import com.hedgehog.commentssdk.ui.core.SnackbarEvent

import java.time.Instant
import java.util.concurrent.CancellationException

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class CommentEditViewModel: ViewModel() {

    private val topicRepository = TopicRepository

    /**
     * Conflated channel: an unread success signal is kept for the next collector and repeated
     * signals collapse into one, so trySend never fails for lack of space.
     */
    private val _editSuccess = Channel<Unit>(Channel.CONFLATED)
    val editSuccess = _editSuccess.receiveAsFlow()

    private val _isEditing = MutableStateFlow(false)
    val isEditing: StateFlow<Boolean> = _isEditing

    fun edit(commentId: String, content: String) {
        if (_isEditing.value) {
            return
        }
        viewModelScope.launch {
            // Looks up the cached comment by the full id built from the raw id and the class's
            // simple name, and calls manageObjectOnQueue for that id before any change. A null
            // result means there is no optimistic update and nothing to restore later.
            val commentBeforeEditing: Comment? = Comment::class.simpleName?.let { simpleName ->
                val id = ObjectManager.objectIdBuilder.buildFullIdFromIdAndType(commentId, simpleName)
                (ObjectManager.objects.get(id) as? Comment)?.also {
                    ObjectManager.manageObjectOnQueue(id)
                }
            }
            try {
                _isEditing.value = true
                // Show the edited text right away; the original is restored on failure
                commentBeforeEditing?.let {
                    ObjectManager.addObject(
                        it.copy(
                            updated = Instant.now(),
                            body = content
                        ),
                        shouldForce = true
                    )
                }
                topicRepository.editComment(commentId, content)
                _editSuccess.trySend(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (e: ApiException) {
                // Puts back the snapshot taken before the optimistic write, forcing it over the
                // edited copy.
                commentBeforeEditing?.let {
                    ObjectManager.addObject(
                        value = it,
                        shouldForce = true
                    )
                }
                // The API error key picks the message: CommentTooManyEdits gets the edit-limit
                // text, and any other key or a missing error gets the default SnackbarEvent.
                when (e.error?.key) {
                    "CommentTooManyEdits" -> {
                        SnackbarController.sendEvent(
                            SnackbarEvent(
                                message = "You have edited this comment too many times. You can't edit it anymore.",
                                messageKey = R.string.edit_limit_reached
                            )
                        )
                    }
                    else -> {
                        SnackbarController.sendEvent(
                            SnackbarEvent()
                        )
                    }
                }
                CommentsSdk.errorHandler.handleException(e)
            } catch (e: Exception) {
                // Other failures roll back the same way but always show the default snackbar.
                commentBeforeEditing?.let {
                    ObjectManager.addObject(
                        value = it,
                        shouldForce = true
                    )
                }
                SnackbarController.sendEvent(
                    SnackbarEvent()
                )
                CommentsSdk.errorHandler.handleException(e)
            } finally {
                _isEditing.value = false
            }
        }
    }
}
