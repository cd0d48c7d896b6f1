/*
 * Shows a modal bottom sheet of actions for one comment or live-chat message.
 * CommentOptionsBottomSheet hands the rows to OwnPostOptions when isMy is true and to PostOptions
 * otherwise, and in live chat it passes null for the best, pin and score callbacks. Every row is
 * drawn through ListItem, and every click handler calls onDismiss before the action callback it
 * wraps. A moderator row appears only when the signed-in state reports a moderator and its
 * callback is non-null. The block row also needs the item's creator to be found in ObjectManager
 * and its User to be observed.
 */
package com.hedgehog.commentssdk.ui.comments_tree

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.annotation.DrawableRes

import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.data.domain.BlockContent
import com.hedgehog.commentssdk.data.domain.Comment
import com.hedgehog.commentssdk.data.domain.LivechatMessage
import com.hedgehog.commentssdk.data.domain.User
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.paragraph18
import com.hedgehog.commentssdk.ui.core.rememberSignedInState
import com.hedgehog.commentssdk.view_models.core.observeObject



/**
 * Entry point of the sheet; callers give the item id, the callbacks and two flags, isMy and
 * showReport, and the sheet itself only decides which option list to show and which callbacks
 * reach it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommentOptionsBottomSheet(
    commentId: String,
    onDismiss: () -> Unit,
    isMy: Boolean,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    onBlock: (String) -> Unit,
    onUnblock: (String) -> Unit,
    onReport: (String) -> Unit,
    onModeratorRemove: (() -> Unit)?,
    onModeratorRemoveFromBest: (() -> Unit)? = null,
    onModeratorAddToBest: (() -> Unit)? = null,
    onModeratorPinComment: (() -> Unit)? = null,
    onModeratorChangeScore: (() -> Unit)? = null,
    showReport: Boolean,
    isLiveChat: Boolean = false
) {
    // Default sheet state; the sheet closes only through onDismissRequest, so callers must stop
    // composing this function inside onDismiss.
    val sheetState = rememberModalBottomSheetState()
    // The scrim is black at 40% opacity, so the content behind the sheet stays partly visible.
    val overlayAlpha = 0.4f
    val overlayColor = Color.Black.copy(alpha = overlayAlpha)
    val backgroundColor = Colors.primaryBackground
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = backgroundColor,
        scrimColor = overlayColor,
        dragHandle = { BottomSheetDefaults.DragHandle() },
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Own items get edit and delete; block, report and moderator removal are never offered
            // for them, since those callbacks are not passed on.
            if (isMy) {
                // In live chat the four best, pin and score callbacks become null, and because
                // each moderator row needs a non-null callback, those rows vanish even for
                // moderators.
                OwnPostOptions(
                    commentId = commentId,
                    onDismiss = onDismiss,
                    onEdit = onEdit,
                    onDelete = onDelete,
                    onModeratorRemoveFromBest = if (isLiveChat) null else onModeratorRemoveFromBest,
                    onModeratorAddToBest = if (isLiveChat) null else onModeratorAddToBest,
                    onModeratorPinComment = if (isLiveChat) null else onModeratorPinComment,
                    onModeratorChangeScore = if (isLiveChat) null else onModeratorChangeScore,
                    isLiveChat = isLiveChat
                )
            } else {
                // onModeratorRemove is passed through unchanged, so moderator removal stays
                // available in live chat, unlike the other moderator actions.
                PostOptions(
                    commentId = commentId,
                    onDismiss = onDismiss,
                    onBlock = onBlock,
                    onUnblock = onUnblock,
                    onReport = onReport,
                    onModeratorRemove = onModeratorRemove,
                    onModeratorRemoveFromBest = if (isLiveChat) null else onModeratorRemoveFromBest,
                    onModeratorAddToBest = if (isLiveChat) null else onModeratorAddToBest,
                    onModeratorPinComment = if (isLiveChat) null else onModeratorPinComment,
                    onModeratorChangeScore = if (isLiveChat) null else onModeratorChangeScore,
                    showReport = showReport
                )
            }
        }
    }
}

/**
 * Edit and delete are always drawn; each moderator row after them needs both isModerator and its
 * own non-null callback, with a 16 dp spacer before it.
 */
@Composable
fun OwnPostOptions(
    commentId: String,
    onDismiss: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    onModeratorRemoveFromBest: (() -> Unit)?,
    onModeratorAddToBest: (() -> Unit)?,
    onModeratorPinComment: (() -> Unit)?,
    onModeratorChangeScore: (() -> Unit)?,
    isLiveChat: Boolean
) {
    // The moderator flag comes from the signed-in state, not from the caller, so a non-null
    // callback alone does not show a moderator row.
    val isModerator = rememberSignedInState().isModerator
    Column(
        modifier = Modifier
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ListItem(
            icon = R.drawable.edit_2,
            text = stringResource(R.string.edit)
        ) {
            // The sheet is dismissed first, then the action runs; the same order holds for every
            // row in this file.
            onDismiss()
            onEdit()
        }

        Spacer(modifier = Modifier.height(16.dp))

        ListItem(
            icon = R.drawable.delete_2,
            text = stringResource(R.string.delete_comment)
        ) {
            onDismiss()
            onDelete()
        }

        if (isModerator && onModeratorRemoveFromBest != null) {
            Spacer(modifier = Modifier.height(16.dp))
            ListItem(
                icon = R.drawable.notfavorite,
                text = stringResource(R.string.moderator_remove_from_best)
            ) {
                onDismiss()
                onModeratorRemoveFromBest()
            }
        }

        if (isModerator && onModeratorAddToBest != null) {
            Spacer(modifier = Modifier.height(16.dp))
            ListItem(
                icon = R.drawable.favorite,
                text = stringResource(R.string.moderator_add_to_best)
            ) {
                onDismiss()
                onModeratorAddToBest()
            }
        }

        // The pin row's label depends on the comment's current pinned state, looked up in
        // PinCommentOption.
        if (isModerator && onModeratorPinComment != null) {
            Spacer(modifier = Modifier.height(16.dp))
            PinCommentOption(commentId, onDismiss, onModeratorPinComment)
        }

        if (isModerator && onModeratorChangeScore != null) {
            Spacer(modifier = Modifier.height(16.dp))
            ListItem(
                icon = R.drawable.dialoguestar,
                text = stringResource(R.string.moderator_change_score)
            ) {
                onDismiss()
                onModeratorChangeScore()
            }
        }
    }
}

/**
 * Rows for someone else's item: block or unblock, report, then moderator actions, each shown only
 * when its own condition holds.
 */
@Composable
fun PostOptions(
    commentId: String,
    onDismiss: () -> Unit,
    onBlock: (String) -> Unit,
    onUnblock: (String) -> Unit,
    onReport: (String) -> Unit,
    onModeratorRemove: (() -> Unit)?,
    onModeratorRemoveFromBest: (() -> Unit)?,
    onModeratorAddToBest: (() -> Unit)?,
    onModeratorPinComment: (() -> Unit)?,
    onModeratorChangeScore: (() -> Unit)?,
    showReport: Boolean
) {
    // Both flags are read once from the same signed-in state.
    val user = rememberSignedInState()
    val isAnonymous = user.isAnonymous
    val isModerator = user.isModerator
    Column(
        modifier = Modifier
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Anonymous viewers get no block row, and BlockUserOption may still draw nothing when the
        // creator or block state cannot be resolved.
        if (!isAnonymous) {
            BlockUserOption(
                commentId = commentId,
                onDismiss = onDismiss,
                onBlock = onBlock,
                onUnblock = onUnblock
            )
        }

        // The spacer is part of the report branch, so it is drawn even when no block row sits
        // above it.
        if (showReport) {
            Spacer(modifier = Modifier.height(16.dp))

            ListItem(
                icon = R.drawable.report,
                text = stringResource(R.string.report)
            ) {
                onDismiss()
                onReport(commentId)
            }
        }

        if (isModerator && onModeratorRemove != null) {
            // This gap depends only on the anonymous flag, not on whether a block or report row
            // was actually drawn above.
            if (!isAnonymous) {
                Spacer(modifier = Modifier.height(16.dp))
            }
            ListItem(
                icon = R.drawable.delete_2,
                text = stringResource(R.string.moderator_remove_comment)
            ) {
                onDismiss()
                onModeratorRemove()
            }
        }

        if (isModerator && onModeratorRemoveFromBest != null) {
            Spacer(modifier = Modifier.height(16.dp))
            ListItem(
                icon = R.drawable.notfavorite,
                text = stringResource(R.string.moderator_remove_from_best)
            ) {
                onDismiss()
                onModeratorRemoveFromBest()
            }
        }

        if (isModerator && onModeratorAddToBest != null) {
            Spacer(modifier = Modifier.height(16.dp))
            ListItem(
                icon = R.drawable.favorite,
                text = stringResource(R.string.moderator_add_to_best)
            ) {
                onDismiss()
                onModeratorAddToBest()
            }
        }

        if (isModerator && onModeratorPinComment != null) {
            Spacer(modifier = Modifier.height(16.dp))
            PinCommentOption(commentId, onDismiss, onModeratorPinComment)
        }

        if (isModerator && onModeratorChangeScore != null) {
            Spacer(modifier = Modifier.height(16.dp))
            ListItem(
                icon = R.drawable.dialoguestar,
                text = stringResource(R.string.moderator_change_score)
            ) {
                onDismiss()
                onModeratorChangeScore()
            }
        }
    }
}

/**
 * Observes the Comment by id; a missing comment counts as unpinned. Either label calls the same
 * onPin, so the caller decides whether pinning or unpinning happens.
 */
@Composable
private fun PinCommentOption(commentId: String, onDismiss: () -> Unit, onPin: () -> Unit) {
    val comment = commentId.observeObject<Comment>()
    val isPinned = comment?.pinned ?: false
    // For example, a comment with pinned = true shows the unpin text, while null or false shows
    // the pin text.
    val textResId = if (isPinned) R.string.moderator_unpin_comment else R.string.moderator_pin_comment
    ListItem(
        icon = R.drawable.pin,
        text = stringResource(textResId)
    ) {
        onDismiss()
        onPin()
    }
}

/**
 * Finds the author of the item and draws the block row for that author's User id, or nothing.
 */
@Composable
private fun BlockUserOption(
    commentId: String?,
    onDismiss: () -> Unit,
    onBlock: (String) -> Unit,
    onUnblock: (String) -> Unit
) {
    // Direct lookups in the object manager, without observing later changes
    val comment = Comment::class.simpleName?.let { type ->
        commentId?.let { id ->
            val fullId = ObjectManager.objectIdBuilder.buildFullIdFromIdAndType(id, type)
            (ObjectManager.objects.get(fullId) as? Comment)?.also { ObjectManager.manageObjectOnQueue(fullId) }
        }
    }

    // The live-chat lookup under the same id runs only when no Comment was found or the Comment
    // had no creator.
    val userId = comment?.creator ?: LivechatMessage::class.simpleName?.let { type ->
        commentId?.let { id ->
            val fullId = ObjectManager.objectIdBuilder.buildFullIdFromIdAndType(id, type)
            (ObjectManager.objects.get(fullId) as? LivechatMessage)?.also { ObjectManager.manageObjectOnQueue(fullId) }
        }
    }?.creator
    // With no creator found, nothing is drawn, and no spacer from this function is added.
    userId ?: return
    // The creator value is used as an object id for the User, and the row is keyed on that User's
    // own id field.
    val user = userId.observeObject<User>()
    val userUniqueId = user?.id
    userUniqueId ?: return
    BlockUserOptionContent(userUniqueId, onDismiss, onBlock, onUnblock)
}

/**
 * The commentId parameter receives the User id from BlockUserOption, so both block lookups below
 * are keyed on the user.
 */
@Composable
private fun BlockUserOptionContent(
    commentId: String,
    onDismiss: () -> Unit,
    onBlock: (String) -> Unit,
    onUnblock: (String) -> Unit
) {
    // Any BlockContent object stored under the user id marks the user as blocked; its fields are
    // not read.
    val blockState = commentId.observeObject<BlockContent>()
    // A BlockContent under the "blockedby_" prefixed id hides the whole row, whatever isBlocked
    // is.
    val blockedByState = "blockedby_$commentId".observeObject<BlockContent>()
    val isBlocked = blockState != null

    if (blockedByState == null) {
        // The click lambda is remembered with isBlocked among its keys, so a change in block state
        // rebuilds it and the click always matches the label shown.
        ListItem(
            icon = R.drawable.block_2,
            text = stringResource(if (isBlocked) R.string.unblock else R.string.block_simple),
            onClick = remember(commentId, onDismiss, isBlocked, onBlock, onUnblock) {
                {
                    onDismiss()
                    // The choice uses isBlocked as it was at composition; a blocked user gets
                    // onUnblock, any other gets onBlock, both with the user id.
                    if (isBlocked) {
                        onUnblock(commentId)
                    } else {
                        onBlock(commentId)
                    }
                }
            }
        )
    }
}

/**
 * Convenience overload: wraps a drawable resource in ListItemIcon and delegates to the slot-based
 * ListItem.
 */
@Composable
fun ListItem(
    text: String,
    @DrawableRes icon: Int,
    onClick: () -> Unit
) = ListItem(text, icon = { ListItemIcon(icon) }, onClick = onClick)

/** A sheet item's icon, in the brand colour. */
@Composable
fun ListItemIcon(@DrawableRes icon: Int) {
    // No content description is given, since the text beside the icon already labels the row.
    Icon(
        painter = painterResource(icon),
        contentDescription = null,
        tint = Colors.brandPrimary,
    )
}

/** A sheet's item: [icon] in its box, then the text, which runs [onClick]. */
@Composable
fun ListItem(
    text: String,
    icon: @Composable BoxScope.() -> Unit,
    onClick: () -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A fixed 30 dp box centres the icon, so icons of different sizes keep the text aligned
        // across rows.
        Box(
            modifier = Modifier.size(30.dp),
            contentAlignment = Alignment.Center,
            content = icon,
        )

        // Only the text is clickable; fillMaxWidth stretches the tap area to the row's end, and
        // the padding comes after clickable, so the 12 dp around the text also takes taps.
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(12.dp),
            color = Colors.brandPrimary,
            style = MaterialTheme.typography.paragraph18
        )
    }
}
