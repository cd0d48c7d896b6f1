package com.hedgehog.commentssdk.view_models.comments.textfield

import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.ViewModel
import com.hedgehog.commentssdk.AnalyticsEvent.BeganEditingComment
import com.hedgehog.commentssdk.CommentsSdk
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * ViewModel for InputField - manages input field state and operations
 *
 * This ViewModel handles:
 * - Input field mode (ADD/EDIT)
 * - Focus state management
 * - Comment editing state tracking
 * - Reply state tracking
 */
class InputFieldViewModel : ViewModel() {

    // Input field mode: ADD (new comment/reply) or EDIT
    private val _mode = MutableStateFlow(InputFieldMode.ADD)

    // Focus state - whether the input field is currently focused
    private val _focused = MutableStateFlow(false)
    
    // ID of comment being edited (null if not editing)
    private val _editedComment = MutableStateFlow<String?>(null)

    // ID of comment being replied to (null if not replying)
    private val _repliedToComment = MutableStateFlow<String?>(null)

    // Nesting level of replied-to comment (null if not replying)
    private val _repliedToCommentLevel = MutableStateFlow<Int?>(null)

    val mode: StateFlow<InputFieldMode> = _mode
    val focused: StateFlow<Boolean> = _focused
    val editedComment: StateFlow<String?> = _editedComment
    val repliedToComment: StateFlow<String?> = _repliedToComment
    val repliedToCommentLevel: StateFlow<Int?> = _repliedToCommentLevel

    // Height of the input field in pixels, for lists that keep their last item above it
    var inputHeight: Int = 0
        private set

    // SharedFlow for clearing input field content
    private val _clearInputFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    /**
     * Buffer of one lets tryEmit in cancelAll succeed without suspending even when no collector is
     * active; a second clear before collection is dropped, which is harmless since both mean the
     * same.
     */
    val clearInputFlow: SharedFlow<Unit> = _clearInputFlow.asSharedFlow()

    // Last-known composer input bounds in window coordinates.
    @Volatile var composerBoundsInWindow: Rect = Rect.Zero

    /**
     * Reset input to add mode and clear all references.
     */
    fun cancelAll() {
        _mode.value = InputFieldMode.ADD
        _focused.value = false
        _editedComment.value = null
        _repliedToComment.value = null
        _repliedToCommentLevel.value = null
        // Emitted last so collectors observe the mode and references already reset when they wipe
        // the text.
        _clearInputFlow.tryEmit(Unit) // Clear existing text
    }
    /**
     * Set focus state
     */
    fun focus() {
        _focused.value = true
    }

    /**
     * Start editing a comment - sets edit mode
     *
     * @param commentId ID of the comment to edit
     */
    fun startEdit(commentId: String) {
        // Edit and reply are exclusive: entering edit clears both reply fields so a stale reply
        // target cannot be sent with the edit.
        _mode.value = InputFieldMode.EDIT
        _focused.value = true
        _editedComment.value = commentId

        _repliedToComment.value = null
        _repliedToCommentLevel.value = null

        // Fires on every call, including repeated edits of the same comment; nothing is emitted
        // when no callback is registered.
        CommentsSdk.onAnalyticsEventCallback?.invoke(
            BeganEditingComment
        )
    }

    fun setFocused(focused: Boolean) {
        _focused.value = focused
    }

    fun setInputHeight(height: Int) {
        inputHeight = height
    }

    /**
     * Reply to a comment - the next send goes to [commentId], whose nesting level is [level]
     */
    fun replyToComment(commentId: String, level: Int) {
        _mode.value = InputFieldMode.ADD
        _editedComment.value = null
        _repliedToComment.value = commentId
        _repliedToCommentLevel.value = level
        _focused.value = true
    }

    /**
     * Back to a new top-level comment, keeping the typed text
     */
    fun clearReply() {
        _repliedToComment.value = null
        _repliedToCommentLevel.value = null
    }

    /**
     * Leave edit mode without saving; the text typed before the edit comes back
     */
    fun cancelEdit() {
        _mode.value = InputFieldMode.ADD
        _editedComment.value = null
        _focused.value = false
    }
}
