/*
 * Shows the comments sheet as a Material 3 modal bottom sheet, and only while the sheet state
 * reports it visible. The sheet is filled by the sheet-content composable, which gets every
 * comment-state holder unchanged. Dismissal takes two steps. First the sheet is animated shut in
 * the caller's coroutine scope. Then the caller's onDismiss runs, but only after that hide job
 * completes and the sheet is really hidden.
 */
package com.hedgehog.commentssdk

import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.unit.Dp
import com.hedgehog.commentssdk.ui.modifiers.SheetHeightSpec
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.view_models.comments.textfield.InputFieldViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommentsSdkFullScreenModalContent(sheetState: SheetState, scope: CoroutineScope, onDismiss: () -> Unit, sheetHeightSpec: SheetHeightSpec.Fraction, antiTremblingConnection: CommentsSdkFullScreenModalAntiTremblingConnection, connection: NestedScrollConnection, inputFieldViewModel: InputFieldViewModel, postId: String, disableChangeDisplayName: Boolean, parentCommentId: MutableState<String?>, notificationData: MutableState<String?>, reportedCommentId: MutableState<String?>, highlightCommentId: MutableState<String?>) {
    // While the sheet state is hidden nothing here is composed, so the sheet leaves the tree
    // entirely rather than staying mounted off screen.
    if (sheetState.isVisible) {
        ModalBottomSheet(
            onDismissRequest = {
                scope.launch { sheetState.hide() }.invokeOnCompletion {
                    // The completion handler also runs when the hide job is cancelled, for example
                    // by a new drag, so this check keeps onDismiss from firing while the sheet is
                    // still showing.
                    if (!sheetState.isVisible) {
                        onDismiss()
                    }
                }
            },
            containerColor = Colors.backgroundGradient?.firstOrNull()
                ?: Colors.primaryBackground,
            sheetState = sheetState,
            sheetMaxWidth = Dp.Unspecified,
            scrimColor = Color.Black.copy(alpha = 0.4f),
            dragHandle = {}
        ) {
            CommentsSdkFullScreenModalSheetContent(
                spec = sheetHeightSpec,
                antiTremblingConnection = antiTremblingConnection,
                connection = connection,
                inputFieldViewModel = inputFieldViewModel,
                postId = postId,
                disableChangeDisplayName = disableChangeDisplayName,
                parentCommentId = parentCommentId,
                notificationData = notificationData,
                reportedCommentId = reportedCommentId,
                highlightCommentId = highlightCommentId
            )
        }
    }
}
