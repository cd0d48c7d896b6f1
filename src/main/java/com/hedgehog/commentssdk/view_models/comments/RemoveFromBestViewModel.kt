/*
 * Sets or clears a comment's best override through TopicRepository in the view model's coroutine
 * scope and reports success as a Boolean flag. addToBest and removeFromBest differ only in the
 * override value they pass. On success either one sets updated to true, which the UI resets with
 * onUpdateHandled. On failure updated stays unchanged, and a snackbar event and the SDK error
 * handler are used instead.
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

class RemoveFromBestViewModel : ViewModel() {

    private val repository = TopicRepository

    private val _isUpdating = MutableStateFlow(false)
    /**
     * Set to true on success and back to false by [onUpdateHandled], so each update is seen once.
     */
    private val _updated = MutableStateFlow(false)
    val updated: StateFlow<Boolean>
        get() = _updated

    fun onUpdateHandled() {
        _updated.value = false
    }

    fun addToBest(commentId: String) {
        viewModelScope.launch {
            _isUpdating.value = true
            try {
                repository.setBestOverride(commentId, isBestOverride = true)
                // Set only after the repository call returns without throwing. If updated is still
                // true from an earlier success, the StateFlow does not emit again, because equal
                // values are conflated.
                _updated.value = true
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                SnackbarController.sendEvent(SnackbarEvent())
                CommentsSdk.errorHandler.handleException(e)
            } finally {
                // Runs after success, failure or cancellation alike, so the flag never stays stuck
                // at true.
                _isUpdating.value = false
            }
        }
    }

    fun removeFromBest(commentId: String) {
        viewModelScope.launch {
            _isUpdating.value = true
            try {
                repository.setBestOverride(commentId, isBestOverride = false)
                _updated.value = true
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                SnackbarController.sendEvent(SnackbarEvent())
                CommentsSdk.errorHandler.handleException(e)
            } finally {
                _isUpdating.value = false
            }
        }
    }
}
