/*
 * Turns a target score into a change from the comment's score cached in ObjectManager and sends
 * that change through TopicRepository. isAdjusting blocks a second call while one runs.
 */
package com.hedgehog.commentssdk.view_models.comments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.data.domain.Comment
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import com.hedgehog.commentssdk.data.repository.TopicRepository
import com.hedgehog.commentssdk.ui.core.SnackbarController
import com.hedgehog.commentssdk.ui.core.SnackbarEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AdjustScoreViewModel : ViewModel() {
    private val repository = TopicRepository

    // Both flags start false and are tracked separately, so in-progress and finished states can
    // differ.
    private val _isAdjusting = MutableStateFlow(false)
    val isAdjusting: StateFlow<Boolean> = _isAdjusting
    private val _adjusted = MutableStateFlow(false)
    val adjusted: StateFlow<Boolean> = _adjusted

    /** Sets the comment's score to [newScore]: the server takes the change from its cached score. */
    fun adjustScore(commentId: String, newScore: Int) {
        if (_isAdjusting.value) return
        _isAdjusting.value = true
        viewModelScope.launch {
            try {
                // A comment missing from the cache counts as 0: with a cached 12 and newScore 15,
                // +3 is sent, while an uncached comment sends 15.
                val current = ObjectManager.get<Comment>(commentId)?.score ?: 0
                repository.adjustCommentScore(newScore - current, commentId)
                // Nothing here resets this, so it stays true for the rest of this view model's
                // life.
                _adjusted.value = true
            } catch (e: Exception) {
                // A failure shows a default snackbar and leaves adjusted unchanged.
                SnackbarController.sendEvent(SnackbarEvent())
                CommentsSdk.errorHandler.handleException(e)
            } finally {
                _isAdjusting.value = false
            }
        }
    }
}
