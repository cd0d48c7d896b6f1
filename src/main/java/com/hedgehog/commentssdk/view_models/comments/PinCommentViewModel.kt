/*
 * Flips a comment's pinned state through TopicRepository in the view model's coroutine scope and
 * publishes the result as a one-shot PinAction. The UI reads pinAction, reacts to PINNED or
 * UNPINNED, then calls clearPinAction so the same result is not handled twice. On failure
 * pinAction stays unchanged, and a snackbar event and the SDK error handler are used instead.
 */
package com.hedgehog.commentssdk.view_models.comments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.data.repository.TopicRepository
import com.hedgehog.commentssdk.ui.core.SnackbarController
import com.hedgehog.commentssdk.ui.core.SnackbarEvent

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class PinCommentViewModel : ViewModel() {

    private val repository = TopicRepository
    
    private val _isPinning = MutableStateFlow(false)

    private val _pinAction = MutableStateFlow<PinAction?>(null)
    val pinAction: StateFlow<PinAction?>
        get() = _pinAction

    fun clearPinAction() {
        _pinAction.value = null
    }

    fun togglePin(commentId: String, currentlyPinned: Boolean) {
        viewModelScope.launch {
            _isPinning.value = true
            try {
                // Example: currentlyPinned = true sends false to the repository and yields
                // UNPINNED.
                val newPinState = !currentlyPinned
                repository.pinComment(commentId, newPinState)
                _pinAction.value = if (newPinState) PinAction.PINNED else PinAction.UNPINNED
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the coroutine, for example when viewModelScope is
                // cancelled, is not reported as an error.
                throw e
            } catch (e: Exception) {
                SnackbarController.sendEvent(SnackbarEvent())
                CommentsSdk.errorHandler.handleException(e)
            } finally {
                _isPinning.value = false
            }
        }
    }
}
