/*
 * Shows one post's comments in a modal bottom sheet controlled by the visible flag. Two effects
 * keep the sheet and the flag in step. One shows or hides the sheet whenever visible changes. The
 * other watches the sheet's own visibility and hands each change to the dismiss collector. The
 * input field view model and the thread-navigation holders are keyed on postId. The reaction style
 * is provided to everything below through LocalCommentReactionSettings before
 * CommentsSdkFullScreenModalScope draws the sheet.
 */
package com.hedgehog.commentssdk

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.lifecycle.viewmodel.compose.viewModel
import com.hedgehog.commentssdk.data.domain.CommentReactionSettings
import com.hedgehog.commentssdk.data.domain.LocalCommentReactionSettings
import com.hedgehog.commentssdk.data.domain.ReactStyle
import com.hedgehog.commentssdk.data.repository.PinnedOriginStore
import com.hedgehog.commentssdk.ui.modifiers.SheetHeightSpec
import com.hedgehog.commentssdk.view_models.comments.textfield.InputFieldViewModel

/**
 * The post's comments in a bottom sheet over the host's screen, [sheetHeightSpec] of its height.
 * [visible] opens and closes it; closing it by a drag or outside tap calls [onDismiss].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommentsSdk.CommentsFullScreenModal(
    postId: String,
    visible: Boolean,
    onDismiss: () -> Unit,
    reactListTheme: ReactStyle,
    sheetHeightSpec: SheetHeightSpec.Fraction,
) {
    // Skipping the partly expanded state makes show() open the sheet straight to full height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    // Keyed on visible, so it runs again on each change. A running show is cancelled when a hide
    // replaces it.
    LaunchedEffect(visible) {
        if (visible) sheetState.show() else sheetState.hide()
    }
    // Restarts when visible flips, so the collector is rebuilt with the new flag. snapshotFlow
    // emits the current isVisible first, then each later change.
    LaunchedEffect(sheetState, visible) {
        snapshotFlow { sheetState.isVisible }.collect(CommentsSdkFullScreenModalDismissCollector(onDismiss, visible))
    }
    // Keyed by postId, so each post gets its own input field state in the enclosing view model
    // store.
    val inputFieldViewModel: InputFieldViewModel = viewModel(key = "InputFieldViewModel-$postId")
    // The thread, report and highlight a notification opened; none when the sheet opens from the post.
    val parentCommentId = remember(postId) { mutableStateOf<String?>(null) }
    val notificationData = remember(postId) { mutableStateOf<String?>(null) }
    val reportedCommentId = remember(postId) { mutableStateOf<String?>(null) }
    val highlightCommentId = remember(postId) { mutableStateOf<String?>(null) }
    // Everything inside reads the reaction style from this composition local, so it is not passed
    // down as a parameter.
    CompositionLocalProvider(LocalCommentReactionSettings provides CommentReactionSettings(reactStyle = reactListTheme)) {
        CommentsSdkFullScreenModalScope(
            inputFieldVm = inputFieldViewModel,
            pinnedForRootList = PinnedOriginStore.get(postId).orEmpty(),
            sheetState = sheetState,
            scope = scope,
            onDismiss = onDismiss,
            sheetHeightSpec = sheetHeightSpec,
            antiTremblingConnection = remember { CommentsSdkFullScreenModalAntiTremblingConnection() },
            connection = rememberNestedScrollInteropConnection(),
            postId = postId,
            disableChangeDisplayName = false,
            parentCommentId = parentCommentId,
            notificationData = notificationData,
            reportedCommentId = reportedCommentId,
            highlightCommentId = highlightCommentId,
        )
    }
}
