package com.hedgehog.commentssdk.ui.comments_tree

import ObjectManagerChangesNotifier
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
import com.hedgehog.commentssdk.data.domain.ContentMetrics
import com.hedgehog.commentssdk.data.repository.AuthRepository
import com.hedgehog.commentssdk.ui.comments.BlockedComment
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.headline14
import com.hedgehog.commentssdk.view_models.comments.textfield.InputFieldViewModel
import com.hedgehog.commentssdk.view_models.comments.vod.VodNestedCommentsViewModel

/**
 * Renders one comment of a VOD thread: a shimmer until the comment exists, a blocked placeholder
 * when either side blocked the other, a deleted placeholder, or the full header and body, followed
 * by any open options sheet or dialog. The view model key includes commentId so each comment gets
 * its own VodNestedCommentsViewModel instead of sharing one per owner.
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
    // All dialog flags are keyed on commentId, so reusing this composable for another comment
    // resets every open sheet and dialog to closed.
    val showCommentOptions = remember(commentId) { mutableStateOf(false) }
    val showDeleteModal = remember(commentId) { mutableStateOf(false) }
    val showBanDialog = remember(commentId) { mutableStateOf(false) }
    val showRemoveDialog = remember(commentId) { mutableStateOf(false) }
    val showReportDialog = remember(commentId) { mutableStateOf(false) }
    val showChangeScoreDialog = remember(commentId) { mutableStateOf(false) }
    // The selected user fields start empty and are only filled by the ban or timeout callbacks,
    // right before showBanDialog is set, so the block dialog never reads them unset.
    val selectedUserID = remember(commentId) { mutableStateOf("") }
    val selectedUserName = remember(commentId) { mutableStateOf("") }
    val enableSTVAppealOption = remember(commentId) { mutableStateOf(true) }
    val isCreating by model.isCreating.collectAsStateWithLifecycle()
    val comment = rememberObjectState(
        ObjectManagerChangesNotifier.objectForIdListenable<Comment>(commentId),
        commentId
    )
    // Until the comment loads, authorId is empty and the block lookups below use "" and
    // "blockedby_", which the null-comment branch then ignores.
    val authorId = comment?.creator ?: ""
    val blockContent =
        rememberObjectState(ObjectManagerChangesNotifier.objectForIdListenable<BlockContent>(authorId), authorId)
    // The "blockedby_" prefix separates "the author blocked the current user" from the plain
    // authorId entry, which the blocked view reports as userBlocked.
    val authorBlockContent = rememberObjectState(
        ObjectManagerChangesNotifier.objectForIdListenable<BlockContent>("blockedby_$authorId"),
        "blockedby_$authorId"
    )
    val metrics = rememberObjectState(
        ObjectManagerChangesNotifier.objectForIdListenable<ContentMetrics>(commentId),
        commentId
    )
    // A missing metrics object counts as zero replies, which hides every replies button.
    val comments = metrics?.comments ?: 0
    val hasRepliesButton = comments > 0

    if (comment == null) {
        CommentShimmer(modifier = Modifier.padding(bottom = 16.dp))
        return
    } else if ((blockContent != null || authorBlockContent != null) && authorId != AuthRepository.currentUserId()) {
        BlockedComment(
            modifier,
            userBlocked = blockContent != null,
            blockedByTheAuthor = authorBlockContent != null,
            shouldShowOptions = { showCommentOptions.value = true },
            hasRepliesButton = hasRepliesButton
        ) {
            RepliesButton(
                comments,
                false,
                { navController },
                { },
                false
            )
        }
        // Blocked comments show neither the options sheet nor any dialog
        return
    } else {
        // Only an explicit true counts as deleted; null renders the normal body.
        if (comment.deleted == true) {
            Column(
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
                modifier = modifier
            ) {
                Text(
                    text = stringResource(R.string.deleted_comment_text),
                    modifier = Modifier.padding(top = 4.dp),
                    style = MaterialTheme.typography.headline14,
                    color = Colors.getUsername()
                )
                if (hasRepliesButton) {
                    Spacer(modifier = Modifier.height(8.dp))
                    RepliesButton(
                        comments,
                        false,
                        { navController },
                        { },
                        false
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
            }
        } else {
            // Usernames are put in place of atIds first, so styleMentions colors the final text
            // rather than raw ids.
            val body = renderBodyWithUsernames(comment.body, comment.atIds)
            val styledBody = styleMentions(Colors.getMentionTag(), body)
            Column(
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
                modifier = modifier
            ) {
                CommentHeader(
                    comment,
                    shouldShowOptions = { showCommentOptions.value = true }
                )
                Spacer(modifier = Modifier.height(8.dp))
                Column {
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
                            { navController },
                            { },
                            false
                        )
                    }
                }
            }
        }
        if (showCommentOptions.value) {
            // The comment is looked up again inside the sheet so the options reflect the latest
            // object, and a comment that disappears while the sheet is open simply closes it.
            rememberObjectState(
                ObjectManagerChangesNotifier.objectForIdListenable<Comment>(commentId),
                commentId
            )?.let { comment ->
                val creatorId = comment.creator
                val blockContent = rememberObjectState(
                    ObjectManagerChangesNotifier.objectForIdListenable<BlockContent>(creatorId),
                    creatorId
                )
                val authorBlockContent = rememberObjectState(
                    ObjectManagerChangesNotifier.objectForIdListenable<BlockContent>("blockedby_$creatorId"),
                    "blockedby_$creatorId"
                )
                // Same block rule as the outer check, recomputed for the freshly read creator.
                val hasBlockContent =
                    (blockContent != null || authorBlockContent != null) && creatorId != AuthRepository.currentUserId()
                val isAuthor = loggedUserOwnsItem(creatorId)
                val isModerator = AuthRepository.isModerator()
                val noParent = comment.threadParent == null
                // A null callback tells the bottom sheet to hide that option; removal is offered
                // only to moderators acting on someone else's comment.
                val showRemove =
                    if (isModerator && !isAuthor) fun() { showRemoveDialog.value = true } else null
                // Review and edit flags are offered only on top-level comments, those with no
                // threadParent.
                val showReview = if (isModerator && noParent) fun() {} else null
                val showEdit = if (isModerator && noParent) fun() {} else null

                val showChangeScoreFn =
                    if (isModerator && noParent) fun() { showChangeScoreDialog.value = true } else null
                CommentOptionsBottomSheet(
                    commentId = commentId,
                    dismissOptions = { showCommentOptions.value = false },
                    isAuthor = isAuthor,
                    editComment = { inputFieldViewModel.editComment(commentId) },
                    showDeleteModal = { showDeleteModal.value = true },
                    shouldShowReportModal = { showReportDialog.value = true },
                    shouldShowBanDialog = { (userID, userName, canAppeal) ->
                        selectedUserID.value = userID
                        selectedUserName.value = userName
                        showBanDialog.value = true
                        enableSTVAppealOption.value = canAppeal
                    },
                    shouldShowSTVTimeout = { (userID, userName, canAppeal) ->
                        selectedUserID.value = userID
                        selectedUserName.value = userName
                        showBanDialog.value = true
                        enableSTVAppealOption.value = canAppeal
                    },
                    shouldShowRemoveDialog = showRemove,
                    shouldShowReviewFlags = showReview,
                    showEditFlags = showEdit,
                    showChangeScore = showChangeScoreFn,
                    shouldDisableSTVAppeal = !hasBlockContent
                )
            }
        }
    }
    // These dialogs sit outside the branches, so a delete or report opened from the options sheet
    // stays visible after the sheet dismisses itself.
    if (showDeleteModal.value) {
        CommentDeleteDialog(
            commentId = commentId,
            closeDialog = { showDeleteModal.value = false },
            null
        )
    }
    if (showRemoveDialog.value) {
        ModeratorRemoveDialog(
            commentId = commentId,
            closeDialog = { showRemoveDialog.value = false },
            null
        )
    }
    if (showBanDialog.value) {
        CommentBlockDialog(
            selectedUserID.value,
            selectedUserName.value,
            enableSTVAppealOption.value,
            closeDialog = { showBanDialog.value = false }
        ) {
            // Reads enableSTVAppealOption at confirm time, the value set by whichever option
            // opened the dialog.
            model.blockUser(it, enableSTVAppealOption.value)
        }
    }
    if (showReportDialog.value) {
        ReportDialog(
            commentId = commentId,
            closeDialog = { showReportDialog.value = false }
        )
    }
    if (showChangeScoreDialog.value) {
        ChangeScoreDialog(
            commentId = commentId,
            closeDialog = { showChangeScoreDialog.value = false }
        )
    }
}
