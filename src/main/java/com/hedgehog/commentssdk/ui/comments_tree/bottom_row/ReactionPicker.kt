/*
 * Wraps a comment's reaction UI with a bottom-sheet picker. The caller's content gets a callback
 * that sets a local flag, and the flag shows a modal sheet. Picking a reaction closes the sheet
 * and toggles that reaction through a view model scoped to the comment.
 */
package com.hedgehog.commentssdk.ui.comments_tree.bottom_row

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.hedgehog.commentssdk.data.domain.ContentInteractions
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import com.hedgehog.commentssdk.ui.comments_tree.bottom_row.window_picker.ReactionsCollection
import com.hedgehog.commentssdk.ui.components.ReactionPopupSheetContent
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.view_models.ReactionViewModel

/**
 * Holds the reaction picker of one comment: [content] gets the action that opens it, and picking
 * a reaction toggles it on the comment.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReactionPickerWrapper(commentId: String, content: @Composable (showPicker: () -> Unit) -> Unit) {
    // Keyed by commentId, so a wrapper reused for another comment starts closed.
    var showPicker by remember(commentId) { mutableStateOf(false) }
    // This is the same key that SingleReactionsRow uses, so the picker and the reaction row share
    // one view model instance per comment within the owner.
    val model: ReactionViewModel = viewModel(key = "ReactionViewModel-$commentId")
    content { showPicker = true }
    if (showPicker) {
        ModalBottomSheet(onDismissRequest = { showPicker = false }, containerColor = Colors.primaryBackground) {
            ReactionPopupSheetContent(commentId) { reactionId ->
                showPicker = false
                // The selection is read when the reaction is picked, not at composition, so it
                // reflects the latest cached reactions. A missing cache entry counts as not
                // selected, so the toggle adds the reaction.
                val selected = ObjectManager.get<ContentInteractions>(commentId)?.userReactionsOnContent?.contains(reactionId) == true
                model.toggleReaction(commentId, reactionId, selected)
            }
        }
    }
}

/** The comment's reaction pills with the "+" that opens the picker. */
@Composable
fun PillReactionsRow(commentId: String, onPlusClick: () -> Unit, trailingContent: (@Composable () -> Unit)?) {
    ReactionsCollection(commentId, onPlusClick, trailingContent)
}
