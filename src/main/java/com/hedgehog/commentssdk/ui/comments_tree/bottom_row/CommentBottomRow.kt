/*
 * Draws the row under a comment, with a reply icon next to its reactions, and below it a reply
 * input that shows while the reply toggle is on or when showInputByDefault is true. The toggle
 * state lives in replyClicked. The icon click flips it, the LaunchedEffect reads it to scroll the
 * input into view, and the send callback clears it. The reactions are drawn either as pills behind
 * a picker wrapper or as a single row, depending on the reaction style.
 */
package com.hedgehog.commentssdk.ui.comments_tree.bottom_row

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.data.domain.Comment
import com.hedgehog.commentssdk.data.domain.LocalCommentReactionSettings
import com.hedgehog.commentssdk.data.domain.ReactStyle
import com.hedgehog.commentssdk.data.domain.ReactionStyle
import com.hedgehog.commentssdk.ui.comments_tree.bottom_row.window_picker.SingleReactionsRow
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.UIConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import androidx.compose.foundation.ExperimentalFoundationApi
import com.hedgehog.commentssdk.data.domain.CommentId

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CommentBottomRow(
    comment: Comment,
    modifier: Modifier = Modifier,
    onCommentSent: (CommentId) -> Unit,
    showInputByDefault: Boolean = false,
    creationSucceededFlow: Flow<CommentId?>
) {
    // Reply toggle that is kept across recompositions. It drives both the scroll effect and
    // whether the input block is composed.
    val replyClicked = remember { mutableStateOf(false) }
    // This requester is attached to the input Row only while that Row is composed, so
    // bringIntoView can reach it only when the input is visible.
    val scrollToEnd = remember { BringIntoViewRequester() }
    val coroutineScope = rememberCoroutineScope()

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row {
            Icon(
                painter = painterResource(R.drawable.reply_2),
                contentDescription = stringResource(R.string.cd_reply),
                modifier = Modifier
                    .padding(top = 4.dp)
                    .size(16.dp)
                    .clickable(
                        onClick = remember(comment, coroutineScope, scrollToEnd) {
                            {
                                // Pressing the icon a second time closes the input again, unless
                                // showInputByDefault keeps it open.
                                replyClicked.value = !replyClicked.value
                                if (replyClicked.value) {
                                    coroutineScope.launch { scrollToEnd.bringIntoView() }
                                }
                            }
                        }
                    ),
                tint = Colors.sportsDarkGray
            )
            Spacer(Modifier.width(8.dp))
            // Uses the style defaults taken from CommentReactions' composition-local settings and
            // adds no reply button.
            CommentReactions(comment.id)
        }
    }

    // Keyed on both flags, so it runs again after a recomposition in which either one changes. By
    // then the input Row is composed with the requester attached.
    LaunchedEffect(
        replyClicked.value,
        showInputByDefault
    ) {
        if (replyClicked.value || showInputByDefault) {
            scrollToEnd.bringIntoView()
        }
    }

    if (replyClicked.value || showInputByDefault) {
        Spacer(Modifier.height(16.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .bringIntoViewRequester(scrollToEnd)
        ) {
            CommentTextInput(
                comment,
                showInputByDefault,
                {
                    onCommentSent(it)
                    // Hides the input after a reply is sent. With showInputByDefault true, the
                    // input stays shown anyway.
                    replyClicked.value = false
                },
                creationSucceededFlow
            )
        }
    }
}

/**
 * Each style default comes from LocalCommentReactionSettings if it is present, and otherwise from
 * UIConfig. Because of the elvis operator, a present setting whose reactionTagCategoryFilter is
 * null still falls back to UIConfig's filter.
 */
@Composable
fun CommentReactions(
    commentId: String,
    reactStyle: ReactStyle = LocalCommentReactionSettings.current?.reactStyle ?: UIConfig.reactStyle,
    reactionStyle: ReactionStyle = LocalCommentReactionSettings.current?.reactionStyle ?: UIConfig.reactionStyle,
    reactionTagCategoryFilter: String? = LocalCommentReactionSettings.current?.reactionTagCategoryFilter
        ?: UIConfig.reactionTagCategoryFilter,
    onReactionClicked: ((String, String) -> Unit)? = null,
    replyButtonUI: (@Composable () -> Unit)? = null,
) {
    // Only Pills takes the picker-wrapped pill layout. Every other ReactionStyle value goes to
    // SingleReactionsRow.
    when (reactionStyle) {
        ReactionStyle.Pills -> {
            PillReactions(
                commentId = commentId,
                onReactionClicked = onReactionClicked,
                replyButtonUI = replyButtonUI
            )
        }

        else -> {
            // A null replyButtonUI is replaced by an empty composable before it is passed as
            // trailingContent.
            SingleReactionsRow(
                commentId = commentId,
                reactionTagCategoryFilter = reactionTagCategoryFilter,
                reactStyle = reactStyle,
                onReactionClicked = onReactionClicked,
                trailingContent = replyButtonUI ?: {}
            )
        }
    }
}

@Composable
fun PillReactions(
    commentId: String,
    onReactionClicked: ((String, String) -> Unit)?,
    replyButtonUI: (@Composable () -> Unit)? = null,
) {
    // The wrapper passes in a showPicker action, which becomes the pill row's plus-button handler.
    // The reply button is placed after the pills.
    ReactionPickerWrapper(
        commentId = commentId
    ) { showPicker ->
        PillReactionsRow(
            commentId = commentId,
            onPlusClick = showPicker,
            trailingContent = replyButtonUI
        )
    }
}
