/*
 * Holds the moderation dialogs for one comment. Both delete dialogs go through
 * DeleteConfirmationDialog, which gets a delete view model keyed by comment id, watches its
 * deleted flag, and closes the dialog once that flag turns true. The score dialog follows the same
 * pattern with its own keyed view model. It reads the current score from ObjectManager's cache and
 * calls onScoreChanged before closing.
 */
package com.hedgehog.commentssdk.ui.comment_delete

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewmodel.compose.viewModel
import com.hedgehog.commentssdk.data.domain.Comment
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.view_models.comments.AdjustScoreViewModel
import com.hedgehog.commentssdk.view_models.comments.DeleteTopicViewModel

/**
 * This one shape is shared by every dialog card in this file.
 */
private val DialogShape = RoundedCornerShape(16.dp)

/** Asks the author to confirm deleting their comment; closes once it is deleted. */
@Composable
fun CommentDeleteDialog(commentId: String, onDismiss: () -> Unit) =
    DeleteConfirmationDialog(commentId, onDismiss) { viewModel, isDeleting ->
        CommentDeleteDialogContent(onDismiss, viewModel, commentId, isDeleting)()
    }

/** Asks a moderator to confirm removing another user's comment; closes once it is removed. */
@Composable
fun ModeratorRemoveDialog(commentId: String, onDismiss: () -> Unit) =
    DeleteConfirmationDialog(commentId, onDismiss) { viewModel, isDeleting ->
        ModeratorRemoveDialogContent(onDismiss, viewModel, commentId, isDeleting)
    }

/** The dialog both deletes share: the comment's delete view model, closing once the comment is gone. */
@Composable
private fun DeleteConfirmationDialog(
    commentId: String,
    onDismiss: () -> Unit,
    content: @Composable (DeleteTopicViewModel, State<Boolean>) -> Unit,
) {
    // The key gives each comment its own delete state within the same store owner.
    val deleteViewModel: DeleteTopicViewModel = viewModel(key = "DeleteTopicViewModel-$commentId")
    val isDeleting = deleteViewModel.isDeleting.collectAsState()
    val deleted = deleteViewModel.deleted.collectAsState()
    // The effect restarts whenever the flag changes and closes the dialog only when the flag is
    // true.
    LaunchedEffect(deleted.value) { if (deleted.value) onDismiss() }
    Dialog(onDismissRequest = onDismiss) {
        androidx.compose.foundation.layout.Box(Modifier.background(Colors.primaryBackground, DialogShape)) {
            content(deleteViewModel, isDeleting)
        }
    }
}

/** Lets a moderator set a comment's score; [onScoreChanged] runs once the server took it. */
@Composable
fun ChangeScoreDialog(commentId: String, onDismiss: () -> Unit, onScoreChanged: () -> Unit) {
    // Keyed by comment, so score changes on different comments don't share state.
    val adjustScoreViewModel: AdjustScoreViewModel = viewModel(key = "AdjustScoreViewModel-$commentId")
    val isAdjusting = adjustScoreViewModel.isAdjusting.collectAsState()
    val adjusted = adjustScoreViewModel.adjusted.collectAsState()
    // The typed score resets to empty each time the dialog enters composition.
    val newScoreInput = remember { mutableStateOf("") }
    LaunchedEffect(adjusted.value) {
        if (adjusted.value) {
            onScoreChanged()
            onDismiss()
        }
    }
    // The score is read from the cache on every recomposition and is 0 when the comment isn't
    // cached.
    val currentScore = ObjectManager.get<Comment>(commentId)?.score ?: 0
    Dialog(onDismissRequest = onDismiss) {
        androidx.compose.foundation.layout.Box(Modifier.background(Colors.primaryBackground, DialogShape)) {
            // The content object is rebuilt only when the comment or its cached score changes. Its
            // Content() is drawn on every recomposition.
            remember(commentId, currentScore) {
                ChangeScoreDialogContent(onDismiss, adjustScoreViewModel, commentId, currentScore, newScoreInput, isAdjusting)
            }.Content()
        }
    }
}
