/*
 * Wraps the full-screen comments modal in composition locals, so code anywhere below can reach the
 * input-field view model and the pinned-notification origin id without passing them down.
 * Everything else is forwarded unchanged to the modal content, from the sheet state and coroutine
 * scope to the four mutable comment-state holders. The content also receives the same view model
 * directly as a parameter.
 */
package com.hedgehog.commentssdk

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import com.hedgehog.commentssdk.ui.LocalPinnedNotificationOriginId
import com.hedgehog.commentssdk.ui.modifiers.SheetHeightSpec
import com.hedgehog.commentssdk.view_models.comments.textfield.InputFieldViewModel
import com.hedgehog.commentssdk.view_models.comments.textfield.LocalInputFieldViewModel
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommentsSdkFullScreenModalScope(inputFieldVm: InputFieldViewModel, pinnedForRootList: String, sheetState: SheetState, scope: CoroutineScope, onDismiss: () -> Unit, sheetHeightSpec: SheetHeightSpec.Fraction, antiTremblingConnection: CommentsSdkFullScreenModalAntiTremblingConnection, connection: NestedScrollConnection, postId: String, disableChangeDisplayName: Boolean, parentCommentId: MutableState<String?>, notificationData: MutableState<String?>, reportedCommentId: MutableState<String?>, highlightCommentId: MutableState<String?>) {
    // providesDefault sets a value only when no outer provider has already given one for that
    // local. An ancestor's view model or origin id therefore takes precedence, and the local view
    // model can then differ from the inputFieldVm the content gets directly.
    CompositionLocalProvider(
        values = *arrayOf(
            LocalInputFieldViewModel providesDefault inputFieldVm,
            LocalPinnedNotificationOriginId providesDefault pinnedForRootList
        ),
        content = {
            CommentsSdkFullScreenModalContent(
                sheetState = sheetState,
                scope = scope,
                onDismiss = onDismiss,
                sheetHeightSpec = sheetHeightSpec,
                antiTremblingConnection = antiTremblingConnection,
                connection = connection,
                inputFieldViewModel = inputFieldVm,
                postId = postId,
                disableChangeDisplayName = disableChangeDisplayName,
                parentCommentId = parentCommentId,
                notificationData = notificationData,
                reportedCommentId = reportedCommentId,
                highlightCommentId = highlightCommentId
            )
        }
    )
}
