/*
 * Renders one VOD comment in the comments tree and the sheet and dialogs that act on it. While the
 * comment object is missing it shows a shimmer. If the author is blocked in either direction, and
 * the author is not the signed-in user, it shows a blocked placeholder. A deleted comment gets a
 * placeholder text, and any other comment gets its header, mention-styled body and bottom row.
 * Local boolean flags, reset whenever commentId changes, link the parts: options in the bottom
 * sheet set flags, and the dialogs placed after the branches read those flags to decide whether to
 * show.
 */
package com.hedgehog.commentssdk.ui.comments_tree

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.data.domain.BlockContent
import com.hedgehog.commentssdk.data.domain.Comment
import com.hedgehog.commentssdk.data.domain.ThreadedCommentsCount
import com.hedgehog.commentssdk.data.repository.AuthRepository
import com.hedgehog.commentssdk.data.domain.User
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import com.hedgehog.commentssdk.ui.comment_block.CommentBlockDialog
import com.hedgehog.commentssdk.ui.comment_delete.ChangeScoreDialog
import com.hedgehog.commentssdk.ui.comment_delete.CommentDeleteDialog
import com.hedgehog.commentssdk.ui.comment_delete.ModeratorRemoveDialog
import com.hedgehog.commentssdk.ui.comments.BlockedComment
import com.hedgehog.commentssdk.ui.comments_tree.bottom_row.CommentBottomRow
import com.hedgehog.commentssdk.ui.components.CommentShimmer
import com.hedgehog.commentssdk.ui.report.ReportDialog
import com.hedgehog.commentssdk.ui.text.renderBodyWithUsernames
import com.hedgehog.commentssdk.ui.text.styleMentions
import com.hedgehog.commentssdk.view_models.core.rememberObjectState
import kotlinx.coroutines.flow.map
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.headline14
import com.hedgehog.commentssdk.view_models.comments.textfield.InputFieldViewModel
import com.hedgehog.commentssdk.view_models.comments.vod.VodNestedCommentsViewModel

/**
 * The default view model is keyed by commentId, so each comment on screen gets its own
 * VodNestedCommentsViewModel instead of sharing one. Navigation to replies uses the route
 * vod-replies/ followed by commentId.
 */
@Composable
internal fun CommentView(
    modifier: Modifier = Modifier,
    commentId: String,
    navController: NavController,
    model: VodNestedCommentsViewModel = viewModel(
        key = "VodNestedCommentsViewModel-$commentId",
        factory = VodNestedCommentsViewModel.provideFactory(commentId)
    ),
    inputFieldViewModel: InputFieldViewModel
) {
    // Every flag below is remembered with commentId as key, so a recycled slot that switches to a
    // new comment starts with all sheets and dialogs closed.
    val showCommentOptions = remember(commentId) { mutableStateOf(false) }
    val showDeleteModal = remember(commentId) { mutableStateOf(false) }
    val showBanDialog = remember(commentId) { mutableStateOf(false) }
    val showRemoveDialog = remember(commentId) { mutableStateOf(false) }
    val showReportDialog = remember(commentId) { mutableStateOf(false) }
    val showChangeScoreDialog = remember(commentId) { mutableStateOf(false) }
    // The selected user fields are filled by the block or unblock option before showBanDialog is
    // set, so the dialog always reads the id and name chosen in the same tap.
    val selectedUserID = remember(commentId) { mutableStateOf("") }
    val selectedUserName = remember(commentId) { mutableStateOf("") }
    val enableSTVAppealOption = remember(commentId) { mutableStateOf(true) }
    // This is passed down so the body's bottom row can reflect a reply that is still being sent.
    val isCreating by model.isCreating.collectAsStateWithLifecycle()
    val comment = rememberObjectState<Comment>(commentId)
    // If the comment is not loaded, the author id is empty, and the block lookups below then use
    // an empty key.
    val authorId = comment?.creator ?: ""
    val blockContent = rememberObjectState<BlockContent>(authorId)
    // Two block records are checked for the author: one under the plain author id and one under
    // the blockedby_ prefixed key. Either one being present marks the comment as blocked.
    val authorBlockContent = rememberObjectState<BlockContent>("blockedby_$authorId")
    val metrics = rememberObjectState<ThreadedCommentsCount>(commentId)
    // A missing metrics object counts as zero replies. For example, commentsCount 0 hides the
    // replies button, and commentsCount 3 shows it.
    val comments = metrics?.commentsCount ?: 0
    val hasRepliesButton = comments > 0

    // The shimmer returns early, so no sheet or dialog can open until the comment object exists.
    if (comment == null) {
        CommentShimmer(modifier = Modifier.padding(bottom = 16.dp))
        return
    } else if ((blockContent != null || authorBlockContent != null) && authorId != AuthRepository.currentUserId()) {
        // Tapping the blocked placeholder only sets showCommentOptions. Because this branch
        // returns before the sheet code, that flag has no visible effect here.
        BlockedComment(
            modifier,
            isHighlighted = false,
            isExpanded = false,
            onClick = { showCommentOptions.value = true },
            showContent = hasRepliesButton
        ) {
            RepliesButton(
                comments,
                false,
                { navController.navigate("vod-replies/$commentId") },
                { },
                false
            )
        }
        // Blocked comments show neither the options sheet nor any dialog
        return
    } else {
        // A deleted comment keeps its replies button, so an existing thread stays reachable even
        // after its parent is gone.
        if (comment.deleted == true) {
            Column(
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
                modifier = modifier
            ) {
                Text(
                    text = stringResource(R.string.deleted_comment_text),
                    modifier = Modifier.padding(top = 4.dp),
                    style = MaterialTheme.typography.headline14,
                    color = Colors.username
                )
                // The 8.dp spacer exists only when a replies button follows it, so a deleted
                // comment without replies has just the 16.dp bottom gap.
                if (hasRepliesButton) {
                    Spacer(modifier = Modifier.height(8.dp))
                    RepliesButton(
                        comments,
                        false,
                        { navController.navigate("vod-replies/$commentId") },
                        { },
                        false
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
            }
        } else {
            // Mention ids in atIds are first rendered as usernames inside the body, and
            // styleMentions then colours those mentions with Colors.mentionTag.
            val body = renderBodyWithUsernames(comment.body, comment.atIds)
            val styledBody = styleMentions(Colors.mentionTag, body)
            Column(
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
                modifier = modifier
            ) {
                // The header's options tap is the only entry point to the options sheet for a
                // normal comment.
                CommentHeader(
                    comment,
                    onOptionsTap = { showCommentOptions.value = true }
                )
                Spacer(modifier = Modifier.height(8.dp))
                Column {
                    // The wrapper gets hasRepliesButton so it can draw the connector toward the
                    // replies button only when one follows.
                    VerticalLineWrapper(
                        hasRepliesButton,
                        content = {
                            CommentBody(
                                hasRepliesButton,
                                comment,
                                model,
                                commentId,
                                styledBody,
                                isCreating
                            )
                        }
                    )
                    if (hasRepliesButton) {
                        RepliesButton(
                            comments,
                            false,
                            { navController.navigate("vod-replies/$commentId") },
                            { },
                            false
                        )
                    }
                }
            }
        }
        // This block runs for both deleted and normal comments, because both fall in the else
        // branch and neither returns early.
        if (showCommentOptions.value) {
            // The comment and its block records are looked up again inside the sheet. Both lookups
            // use the same keys as the outer ones, and these values shadow the outer ones within
            // this block.
            rememberObjectState<Comment>(commentId)?.let { comment ->
                val creatorId = comment.creator
                val blockContent = rememberObjectState<BlockContent>(creatorId)
                val authorBlockContent = rememberObjectState<BlockContent>("blockedby_$creatorId")
                val hasBlockContent =
                    (blockContent != null || authorBlockContent != null) && creatorId != AuthRepository.currentUserId()
                // A signed-in user with a blank id never counts as the author, because
                // loggedUserOwnsItem rejects blank ids.
                val isAuthor = loggedUserOwnsItem(creatorId)
                val isModerator = AuthRepository.isModerator()
                // A comment without a threadParent is top-level. Only top-level comments can have
                // their score changed.
                val noParent = comment.threadParent == null
                // A null callback takes the option out of the sheet's arguments. Remove is offered
                // to moderators only on comments they did not write. Change score is offered to
                // moderators only on top-level comments, whether or not they wrote them.
                val showRemove =
                    if (isModerator && !isAuthor) fun() { showRemoveDialog.value = true } else null
                val showChangeScoreFn =
                    if (isModerator && noParent) fun() { showChangeScoreDialog.value = true } else null
                // Report is hidden whenever a block record exists for a creator who is not the
                // current user. Block and unblock both open the same dialog and differ only in the
                // enableSTVAppealOption value they set.
                CommentOptionsBottomSheet(
                    commentId = commentId,
                    onDismiss = { showCommentOptions.value = false },
                    isMy = isAuthor,
                    onEdit = { inputFieldViewModel.startEdit(commentId) },
                    onDelete = { showDeleteModal.value = true },
                    onBlock = { userID ->
                        selectedUserID.value = userID
                        selectedUserName.value = ObjectManager.get<User>(userID)?.name.orEmpty()
                        enableSTVAppealOption.value = true
                        showBanDialog.value = true
                    },
                    onUnblock = { userID ->
                        selectedUserID.value = userID
                        selectedUserName.value = ObjectManager.get<User>(userID)?.name.orEmpty()
                        enableSTVAppealOption.value = false
                        showBanDialog.value = true
                    },
                    onReport = { showReportDialog.value = true },
                    onModeratorRemove = showRemove,
                    onModeratorChangeScore = showChangeScoreFn,
                    showReport = !hasBlockContent
                )
            }
        }
    }
    // The dialogs sit outside the branches, so each can stay open while the comment above switches
    // between deleted and normal states. Each one clears its own flag on dismiss.
    if (showDeleteModal.value) {
        CommentDeleteDialog(commentId = commentId, onDismiss = { showDeleteModal.value = false })
    }
    if (showRemoveDialog.value) {
        ModeratorRemoveDialog(commentId = commentId, onDismiss = { showRemoveDialog.value = false })
    }
    if (showBanDialog.value) {
        // enableSTVAppealOption holds whether the dialog blocks (true) or unblocks (false), as set
        // by whichever option opened it.
        CommentBlockDialog(
            enableSTVAppealOption.value,
            selectedUserName.value,
            selectedUserID.value,
            onConfirm = { if (enableSTVAppealOption.value) model.blockUser(it) else model.unblockUser(it) },
            onDismiss = { showBanDialog.value = false }
        )
    }
    // The report dialog only receives the comment id and does not get the selected user fields.
    if (showReportDialog.value) {
        ReportDialog(commentId = commentId, onDismissRequest = { showReportDialog.value = false })
    }
    // The change-score dialog is given an empty onScoreChanged callback, so nothing in this view
    // reacts to a score change.
    if (showChangeScoreDialog.value) {
        ChangeScoreDialog(
            commentId = commentId,
            onDismiss = { showChangeScoreDialog.value = false },
            onScoreChanged = { }
        )
    }
}

/** Whether the signed-in user wrote the item whose creator is [creatorId]; a blank id owns nothing. */
internal fun loggedUserOwnsItem(creatorId: String): Boolean =
    AuthRepository.currentUserId().let { !it.isNullOrBlank() && it == creatorId }

/**
 * The body of a VOD comment and its bottom row: comments with replies sit 24.dp in, without
 * replies 40.dp, so the body lines up against the reply connector. A reply typed in the bottom row
 * goes to the comment's own view model.
 */
@Composable
internal fun CommentBody(
    hasReplies: Boolean,
    comment: Comment,
    viewModel: VodNestedCommentsViewModel,
    commentId: String,
    renderedCommentBody: AnnotatedString,
    isCommentSending: Boolean,
) {
    // The mapped flow is remembered per view model, so it is not rebuilt on every recomposition.
    // It sends out the id of each successfully created reply as a string.
    val creationSucceeded = remember(viewModel) { viewModel.creationSucceeded.map { it.id.toString() } }
    // With replies, the body is inset 24.dp and has no bottom spacer. Without replies, it is inset
    // 40.dp and ends with a 16.dp spacer.
    Column(modifier = Modifier.padding(start = if (hasReplies) 24.dp else 40.dp)) {
        Text(
            text = buildAnnotatedString {
                // The rendered body keeps its mention styling, because the AnnotatedString is
                // appended whole before the zero-width space.
                append(renderedCommentBody)
                // zero-width space after the body
                append('\u200B')
            },
            color = Colors.text,
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(modifier = Modifier.height(16.dp))
        // A reply sent from the bottom row is created through createTopic with this comment's id
        // as the third argument.
        CommentBottomRow(
            comment = comment,
            onCommentSent = { viewModel.createTopic(1, it, commentId) },
            creationSucceededFlow = creationSucceeded,
        )
        // When replies exist, the replies button placed right below supplies the spacing, so the
        // gap here is 0.dp.
        Spacer(modifier = Modifier.height(if (hasReplies) 0.dp else 16.dp))
    }
}
