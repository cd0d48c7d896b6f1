/*
 * Renders one top-level comment in a threaded comment view, along with its options sheet and the
 * dialogs that sheet can open. The comment is read by id through rememberObjectState, so the body
 * re-renders when that object changes, and a deleted comment collapses to a placeholder row. A
 * per-comment VodNestedCommentsViewModel handles replies, blocking and unblocking. Local boolean
 * flags, keyed on commentId, link the header's options tap to the bottom sheet, and the sheet's
 * callbacks to the individual dialogs drawn after the main column.
 */
package com.hedgehog.commentssdk.ui.comments_tree

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.data.domain.BlockContent
import com.hedgehog.commentssdk.data.domain.Comment
import com.hedgehog.commentssdk.data.repository.AuthRepository
import com.hedgehog.commentssdk.data.domain.User
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import com.hedgehog.commentssdk.ui.comment_block.CommentBlockDialog
import com.hedgehog.commentssdk.ui.comment_delete.ChangeScoreDialog
import com.hedgehog.commentssdk.ui.comment_delete.CommentDeleteDialog
import com.hedgehog.commentssdk.ui.comment_delete.ModeratorRemoveDialog
import com.hedgehog.commentssdk.ui.comments_tree.bottom_row.CommentBottomRow
import com.hedgehog.commentssdk.ui.components.MainHorizontalDivider
import com.hedgehog.commentssdk.ui.report.ReportDialog
import com.hedgehog.commentssdk.ui.text.renderBodyWithUsernames
import com.hedgehog.commentssdk.ui.text.styleMentions
import com.hedgehog.commentssdk.view_models.core.rememberObjectState
import kotlinx.coroutines.flow.map
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.headline14
import com.hedgehog.commentssdk.view_models.comments.vod.VodNestedCommentsViewModel

/**
 * The default view model key includes commentId, so each parent comment gets its own
 * VodNestedCommentsViewModel instance instead of sharing one per screen.
 */
@Composable
fun ParentCommentView(
    commentId: String,
    model: VodNestedCommentsViewModel = viewModel(
        key = "VodNestedCommentsViewModel-$commentId",
        factory = VodNestedCommentsViewModel.provideFactory(commentId)
    )
) {
    // All local UI state below is keyed on commentId, so reusing this composable for a different
    // comment resets every open sheet and dialog.
    val showBottomSheet = remember(commentId) { mutableStateOf(false) }
    // Collected with lifecycle awareness, but not read anywhere below.
    val isCreating = model.isCreating.collectAsStateWithLifecycle()
    val showDeleteDialog = remember(commentId) { mutableStateOf(false) }
    val showModeratorRemoveDialog = remember(commentId) { mutableStateOf(false) }
    val showChangeScoreDialog = remember(commentId) { mutableStateOf(false) }
    val showBlockDialog = remember(commentId) { mutableStateOf(false) }
    val showReportDialog = remember(commentId) { mutableStateOf(false) }
    // Holds the id handed over by the sheet's block or unblock callback, which CommentBlockDialog
    // later receives.
    val commentBlockText = remember(commentId) { mutableStateOf("") }
    val commentBlockReason = remember(commentId) { mutableStateOf("") }
    // Chooses between blocking and unblocking; both sheet callbacks set it before opening the
    // dialog.
    val isBlocking = remember(commentId) { mutableStateOf(true) }

    // Nothing is drawn if the comment object is not available yet.
    rememberObjectState<Comment>(commentId)?.let { comment ->
        Column {
            // Only a strict true counts as deleted, so a null flag renders the full comment.
            if (comment.deleted == true) {
                Column(
                    modifier = Modifier
                        .background(
                            color = if (Colors.isDarkTheme()) Colors.backgroundTertiary else Color(
                                0xFFF2F2F2
                            )
                        )
                        .padding(horizontal = 16.dp, vertical = 16.dp)
                ) {
                    Text(
                        text = stringResource(R.string.deleted_comment_text),
                        modifier = Modifier.padding(top = 4.dp),
                        color = Colors.username,
                        style = MaterialTheme.typography.headline14
                    )
                }
            } else {
                // Mention ids in atIds are resolved into display names first, and then those
                // mentions are colour-styled.
                val rawBody = renderBodyWithUsernames(comment.body, comment.atIds)
                val annotatedBody = styleMentions(
                    mentionColors = Colors.mentionTag,
                    text = rawBody
                )

                Column(
                    modifier = Modifier
                        .background(
                            color = if (Colors.isDarkTheme()) Colors.backgroundTertiary else Color(
                                0xFFF2F2F2
                            )
                        )
                        .padding(horizontal = 16.dp)
                ) {
                    Spacer(modifier = Modifier.height(8.dp))
                    CommentHeader(
                        comment = comment,
                        onOptionsTap = {
                            showBottomSheet.value = true
                        }
                    )

                    Spacer(modifier = Modifier.height(8.dp))

                    Box {
                        // The 40dp start padding indents the body and action row past the header.
                        Column(modifier = Modifier.padding(start = 40.dp)) {
                            Text(
                                style = MaterialTheme.typography.bodySmall,
                                color = Colors.text,
                                text = buildAnnotatedString {
                                    append(annotatedBody)
                                    // Adds a zero-width space after the styled body.
                                    append("\u200B")
                                },
                            )

                            Spacer(modifier = Modifier.height(16.dp))

                            // The reply callback forwards the typed text and this commentId to
                            // createTopic.
                            CommentBottomRow(
                                comment = comment,
                                onCommentSent = { model.createTopic(1, it, commentId) },
                                creationSucceededFlow = remember(model) { model.creationSucceeded.map { it.id.toString() } }
                            )

                            Spacer(modifier = Modifier.height(16.dp))
                        }
                    }
                }
            }
            MainHorizontalDivider()
            Spacer(modifier = Modifier.height(16.dp))
        }
    }

    if (showBottomSheet.value) {
        // The comment is looked up again here because this block sits outside the let scope above.
        rememberObjectState<Comment>(commentId)?.let { parent ->
            val creator = parent.creator
            val parentCreator = rememberObjectState<BlockContent>(creator)
            // True when the creator's BlockContent exists and is not the current user; showReport
            // passes the negation of this to the sheet.
            val isValidParentCreator =
                parentCreator != null && parentCreator.id != AuthRepository.currentUserId()
            // A null or blank current user id is turned into null before it is compared with
            // creator.
            val isSelf = AuthRepository.currentUserId()
                .takeIf { id -> !id.isNullOrBlank() } == creator
            val isModerator = AuthRepository.isModerator()
            val isParentComment = parent.threadParent == null

            // The moderator remove action is passed only when a moderator views someone else's
            // comment. For example, a moderator viewing their own top-level comment gets onDelete
            // = null but a non-null onScore.
            val onDelete = if (isModerator && !isSelf) {
                { showModeratorRemoveDialog.value = true }
            } else null
            // The score action is offered only on top-level comments (no threadParent).
            val onScore = if (isModerator && isParentComment) {
                { showChangeScoreDialog.value = true }
            } else null

            // Arguments are positional, so their order must match the sheet's parameters: dismiss,
            // isSelf, an empty action, delete, block, unblock, then report.
            CommentOptionsBottomSheet(
                commentId,
                { showBottomSheet.value = false },
                isSelf,
                { },
                { showDeleteDialog.value = true },
                { text ->
                    commentBlockText.value = text
                    // The reason line shows the blocked user's name. isBlocking marks this as a
                    // block rather than an unblock.
                    commentBlockReason.value = ObjectManager.get<User>(text)?.name.orEmpty()
                    // Set before showBlockDialog, so the dialog opens in block mode.
                    isBlocking.value = true
                    showBlockDialog.value = true
                },
                { text ->
                    commentBlockText.value = text
                    // A user with no name in ObjectManager yields an empty reason string rather
                    // than null.
                    commentBlockReason.value = ObjectManager.get<User>(text)?.name.orEmpty()
                    // The confirm lambda at the block dialog reads isBlocking when it is called,
                    // so this value routes confirmation to unblockUser.
                    isBlocking.value = false
                    showBlockDialog.value = true
                },
                { showReportDialog.value = true },
                onModeratorRemove = onDelete,
                onModeratorChangeScore = onScore,
                showReport = !isValidParentCreator
            )
        }
    }

    // Each dialog is shown while its own flag is true, and its dismiss callback clears that flag.
    if (showDeleteDialog.value) {
        CommentDeleteDialog(
            commentId = commentId,
            onDismiss = { showDeleteDialog.value = false },
        )
    }
    if (showModeratorRemoveDialog.value) {
        ModeratorRemoveDialog(
            commentId = commentId,
            onDismiss = { showModeratorRemoveDialog.value = false },
        )
    }
    // Confirmation calls blockUser or unblockUser on the model, depending on the mode stored when
    // the sheet callback fired.
    if (showBlockDialog.value) {
        CommentBlockDialog(
            isBlocking.value,
            commentBlockReason.value,
            commentBlockText.value,
            { userId -> if (isBlocking.value) model.blockUser(userId) else model.unblockUser(userId) },
            { showBlockDialog.value = false }
        )
    }
    if (showReportDialog.value) {
        ReportDialog(
            commentId = commentId,
            onDismissRequest = { showReportDialog.value = false }
        )
    }
    // onScoreChanged is a no-op, so any refresh after a score change has to come through the
    // observed comment object.
    if (showChangeScoreDialog.value) {
        ChangeScoreDialog(
            commentId = commentId,
            onDismiss = { showChangeScoreDialog.value = false },
            onScoreChanged = { }
        )
    }
}
