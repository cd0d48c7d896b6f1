/*
 * Sizes the comments area inside the modal sheet and decides whether the open thread can be left.
 * The height fraction is clamped, both nested-scroll connections are attached to the same box, the
 * box moves above the keyboard, and taps clear input focus. The comments view gets the post, open
 * thread, reported and highlighted ids read from the mutable states, so changing any of them
 * recomposes it.
 */
package com.hedgehog.commentssdk

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll

import com.hedgehog.commentssdk.ui.ConversationViewMode
import com.hedgehog.commentssdk.ui.modifiers.SheetHeightSpec
import com.hedgehog.commentssdk.view_models.comments.textfield.InputFieldViewModel
import com.hedgehog.commentssdk.ui.modifiers.clearFocusOnTap

@Composable
fun ColumnScope.CommentsSdkFullScreenModalSheetContent(spec: SheetHeightSpec.Fraction, antiTremblingConnection: CommentsSdkFullScreenModalAntiTremblingConnection, connection: NestedScrollConnection, inputFieldViewModel: InputFieldViewModel, postId: String, disableChangeDisplayName: Boolean, parentCommentId: MutableState<String?>, notificationData: MutableState<String?>, reportedCommentId: MutableState<String?>, highlightCommentId: MutableState<String?>) {
    // The height fraction is clamped before use, so 1.5 becomes full height and -0.2 becomes zero
    // height. The remaining space is then filled by the weighted comments box.
    Box(
        modifier = Modifier
            .fillMaxHeight(spec.value.coerceIn(0f, 1f))
            .fillMaxWidth()
            .nestedScroll(antiTremblingConnection)
            .nestedScroll(connection)
            .imePadding()
            .clearFocusOnTap(inputFieldViewModel)
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            Box(modifier = Modifier.weight(1f)) {
                // Only offered while a parent comment is open
                val onExitThread: (() -> Unit)? = if (parentCommentId.value != null) {
                    {
                        // Leaving a thread clears both the open parent and its notification data
                        // together, so the next recomposition shows the root list with no exit
                        // action.
                        parentCommentId.value = null
                        notificationData.value = null
                    }
                } else {
                    null
                }
                CommentsSdk(
                    postId,
                    parentCommentId.value,
                    reportedCommentId.value,
                    ConversationViewMode.TREE,
                    true,
                    disableChangeDisplayName,
                    false,
                    onExitThread,
                    highlightCommentId.value
                )
            }
        }
    }
}
