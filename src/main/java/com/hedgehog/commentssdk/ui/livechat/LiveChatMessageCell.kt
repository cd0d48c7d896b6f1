/*
 * Draws one live chat message as a row with an avatar, the message text led by the sender's name,
 * and an options button that appears after a delay. It also hosts the options sheet and the
 * dialogs that act on a chosen message. LiveChatMessageCell looks up the message by id, then its
 * creator, and only then hands both to LiveChatMessageRow. The row builds one annotated string
 * from a bold name, an optional verified badge and the body, and passes it to LiveChatMessageText,
 * which collapses long text behind a see more link. A tap on the options button reports the cell's
 * comment id. LiveChatMessageActionsHost shows CommentOptionsBottomSheet only while it is given a
 * non-null comment id, and opens block, report, delete or remove dialogs from the sheet's
 * callbacks.
 */
package com.hedgehog.commentssdk.ui.livechat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.data.domain.LivechatMessage
import com.hedgehog.commentssdk.data.domain.User
import com.hedgehog.commentssdk.data.domain.UserAuthData
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import com.hedgehog.commentssdk.data.repository.AuthRepository
import com.hedgehog.commentssdk.ui.UserAvatar
import com.hedgehog.commentssdk.ui.comment_block.CommentBlockDialog
import com.hedgehog.commentssdk.ui.comment_delete.CommentDeleteDialog
import com.hedgehog.commentssdk.ui.comments_tree.CommentOptionsBottomSheet
import com.hedgehog.commentssdk.ui.comment_delete.ModeratorRemoveDialog
import com.hedgehog.commentssdk.ui.report.ReportDialog
import com.hedgehog.commentssdk.view_models.core.rememberObjectState
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.view_models.comments.textfield.InputFieldViewModel
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.delay

/**
 * Colors used only for promoted rows: the background tint, the shared name and body color, and the
 * options icon tint.
 */
val VERIFIED_BACKGROUND = Color(0xFFF6FAFF)
val VERIFIED_TEXT = Color(0xFF003366)
val VERIFIED_OPTIONS_TINT = Color(0xFFB2B2B2)

/**
 * Inline badge drawn inside the message text. Its placeholder is a 16 sp square centered on the
 * text line and is filled by the badge drawable at 16 dp. Color.Unspecified keeps the drawable's
 * own colors instead of tinting it.
 */
val verifiedBadgeInlineContent = mapOf(
    "verified_badge" to InlineTextContent(
        placeholder = Placeholder(
            width = 16.sp,
            height = 16.sp,
            placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter,
        ),
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_verified_badge),
            contentDescription = null,
            tint = Color.Unspecified,
            modifier = Modifier.size(16.dp),
        )
    },
)

@Composable
fun LiveChatMessageCell(
    commentId: String,
    canShowOptions: Boolean,
    onOptionsTap: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Nothing is drawn until both the message and its creator are available.
    val message = rememberObjectState<LivechatMessage>(commentId)
    message?.let {
        // The message's creator field is the id used to look up the user.
        val user = rememberObjectState<User>(it.creator)
        user?.let {
            // The row's callback takes no arguments, so this wrapper supplies the cell's commentId
            // to onOptionsTap.
            LiveChatMessageRow(
                message = message,
                user = user,
                canShowOptions = canShowOptions,
                onOptionsTap = { onOptionsTap(commentId) },
                modifier = modifier,
            )
        }
    }
}

/**
 * Lays out the avatar, an 8 dp gap, the text taking the remaining width, and the options button.
 * It also picks the display name and the colors for promoted or ordinary users.
 */
@Composable
fun LiveChatMessageRow(
    message: LivechatMessage,
    user: User,
    canShowOptions: Boolean,
    onOptionsTap: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val creatorId = message.creator
    val isPromoted = user.promoted
    var displayName: String? = user.name
    // Re-read only when creatorId or canShowOptions changes; a change of signed-in user alone does
    // not recompute it.
    val isSelfMessage = remember(creatorId, canShowOptions) {
        AuthRepository.currentUserId() == creatorId
    }
    if (isSelfMessage) {
        // The signed-in user's own display name replaces user.name only when the auth record
        // belongs to this same user.
        val userAuthData: UserAuthData? = rememberObjectState<UserAuthData>("user_auth_data")
        userAuthData?.let {
            if (it.userId == user.id) {
                displayName = it.displayName
            }
        }
    }
    // The caller's modifier comes first, so anything it adds sits outside the promoted background
    // and padding.
    val rowModifier = modifier
        .fillMaxWidth()
        .then(
            if (isPromoted) {
                // The clip rounds the rectangular background. Padding comes after the background,
                // so the tint also fills the padded area.
                Modifier
                    .clip(RoundedCornerShape(LiveChatPromotedCellPadding))
                    .background(VERIFIED_BACKGROUND, RectangleShape)
                    .padding(LiveChatPromotedCellPadding)
            } else {
                // Ordinary rows get full width and nothing else.
                Modifier
            }
        )
    Row(
        modifier = rowModifier,
        verticalAlignment = Alignment.Top
    ) {
        UserAvatar(user = user)
        Spacer(modifier = Modifier.width(8.dp))
        // Promoted rows use VERIFIED_TEXT for both name and body, while other rows take the
        // theme's separate username and text colors.
        val nameColor = if (isPromoted) VERIFIED_TEXT else Colors.username
        val messageColor = if (isPromoted) VERIFIED_TEXT else Colors.text
        // A null body leaves only the name, and the badge if promoted, in the string.
        val messageText = message.body.orEmpty()
        // messageColor is not a key because it is applied through the Text style, not the span.
        val annotatedMessage = remember(displayName, messageText, isPromoted, nameColor) {
            buildAnnotatedString {
                withStyle(
                    SpanStyle(
                        color = nameColor,
                        fontWeight = FontWeight.Bold,
                    ),
                ) {
                    append(displayName)
                }
                // The space separates the name from what follows. For name "Ann" and body "Hi", an
                // ordinary row reads "Ann Hi". A promoted row reads "Ann ✓ Hi", where ✓ is the
                // alternate text for the badge placeholder.
                append(" ")
                if (isPromoted) {
                    // The id must match the key in verifiedBadgeInlineContent. The map is passed
                    // only for promoted rows, and the badge is only appended for them.
                    appendInlineContent("verified_badge", "✓")
                    append(" ")
                }
                append(messageText)
            }
        }
        // weight(1f) gives the text the width left after the avatar, the gap and the button, so a
        // long message wraps instead of pushing the button off the row.
        LiveChatMessageText(
            text = annotatedMessage,
            color = messageColor,
            inlineContent = if (isPromoted) verifiedBadgeInlineContent else emptyMap(),
            modifier = Modifier.weight(1f),
        )
        // The options button appears five seconds after the message was created.
        val isOptionsReady = if (canShowOptions) {
            val created = message.created
            // A null created falls back to EPOCH, so the deadline is long past and the button
            // shows at once. Created at t gives available at t + 5 s.
            val optionsAvailableAt = remember(created) {
                (created ?: Instant.EPOCH).plusSeconds(5)
            }
            var hasReachedTime by remember(created) {
                // Computed once per created value; if the deadline has already passed, no effect
                // is launched below.
                mutableStateOf(!Instant.now().isBefore(optionsAvailableAt))
            }
            if (!hasReachedTime) {
                // Leaving composition cancels the pending delay together with the flag update.
                LaunchedEffect(optionsAvailableAt) {
                    val remainingMillis = Duration.between(Instant.now(), optionsAvailableAt).toMillis()
                    // The effect can start after the deadline because of recomposition lag, which
                    // makes the remainder zero or negative, so the delay is skipped.
                    if (remainingMillis > 0) {
                        delay(remainingMillis)
                    }
                    // Setting the flag recomposes the row with the button shown. Because
                    // hasReachedTime is now true, the effect leaves composition and never runs
                    // again for this created value.
                    hasReachedTime = true
                }
            }
            hasReachedTime
        } else {
            // Without canShowOptions, no timer runs and the button never appears.
            false
        }
        if (isOptionsReady) {
            // The 24 dp button calls onOptionsTap directly, and the cell has bound that callback
            // to its own commentId.
            IconButton(
                modifier = Modifier.size(24.dp),
                onClick = { onOptionsTap() }
            ) {
                // The tint is the verified gray for promoted rows, 25% white in dark theme, and
                // the theme gray otherwise.
                Icon(
                    painter = painterResource(R.drawable.ic_more_vert),
                    contentDescription = "More options",
                    tint = if (isPromoted) {
                        VERIFIED_OPTIONS_TINT
                    } else if (Colors.isDarkTheme()) {
                        Color.White.copy(alpha = 0.25f)
                    } else {
                        Colors.sportsGray
                    },
                )
            }
        }
    }
}

/**
 * Shows the message cut to LiveChatMessageCollapsedLines lines with an ellipsis, and a link below
 * it that expands or collapses the text.
 */
@Composable
fun LiveChatMessageText(
    text: AnnotatedString,
    color: Color,
    inlineContent: Map<String, InlineTextContent>,
    modifier: Modifier = Modifier,
) {
    // Keyed on the plain text, so the expanded state survives configuration changes and resets for
    // new wording, but not for style-only changes such as the name color.
    var isExpanded by rememberSaveable(text.text) { mutableStateOf(false) }
    // didOverflow is not saveable. After a restore it is false until the first collapsed layout
    // sets it again.
    var didOverflow by remember(text.text) { mutableStateOf(false) }
    // A fixed 22 sp line height makes the collapsed text at most four lines of 22 sp, about 88 sp
    // tall.
    val style = MaterialTheme.typography.bodyLarge.copy(
        color = color,
        lineHeight = 22.sp,
    )

    Column(modifier = modifier) {
        Text(
            text = text,
            style = style,
            overflow = TextOverflow.Ellipsis,
            inlineContent = inlineContent,
            maxLines = if (isExpanded) Int.MAX_VALUE else LiveChatMessageCollapsedLines,
            onTextLayout = { textLayoutResult ->
                if (!isExpanded) {
                    // This is skipped while expanded, so didOverflow keeps the result of the last
                    // collapsed layout. For example, a message needing six lines is cut to four,
                    // hasVisualOverflow is true, and the see more link appears.
                    didOverflow = textLayoutResult.hasVisualOverflow ||
                        textLayoutResult.lineCount > LiveChatMessageCollapsedLines
                }
            },
        )
        // Shown when the collapsed text was cut off, and always while expanded so the user can
        // collapse it again.
        if (didOverflow || isExpanded) {
            // The label follows the state: see_less while expanded, and see_more while collapsed.
            val toggleLabel = stringResource(
                if (isExpanded) R.string.see_less else R.string.see_more
            )
            // The link has no indication, so a tap shows no ripple. The tap flips isExpanded,
            // which raises maxLines to Int.MAX_VALUE or drops it back to four.
            Text(
                text = toggleLabel,
                modifier = Modifier.clickable(
                    onClick = { isExpanded = !isExpanded },
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ),
                style = style.copy(
                    color = Colors.expandableTextLink,
                    fontWeight = FontWeight.Black,
                ),
            )
        }
    }
}

/**
 * Shows the options sheet for commentId and the dialogs its actions open. Each action first copies
 * commentId into selectedCommentId and then sets its dialog flag, so every dialog reads that copy
 * rather than the parameter.
 */
@Composable
fun LiveChatMessageActionsHost(
    commentId: String?,
    onDismissOptions: () -> Unit,
    inputFieldViewModel: InputFieldViewModel,
    onBlock: (String) -> Unit,
    onUnblock: (String) -> Unit,
) {
    // Dialog flags and selections live outside the commentId check, so an opened dialog stays on
    // screen after the sheet is dismissed and commentId becomes null.
    var selectedCommentId by remember { mutableStateOf("") }
    var isOpenDeleteDialog by remember { mutableStateOf(false) }
    var isOpenBlockDialog by remember { mutableStateOf(false) }
    var isOpenReportDialog by remember { mutableStateOf(false) }
    var isOpenRemoveDialog by remember { mutableStateOf(false) }
    // selectedUserId and selectedUserName feed only the block dialog.
    var selectedUserId by remember { mutableStateOf("") }
    var selectedUserName by remember { mutableStateOf("") }
    // isBlockAction tells the block dialog whether its confirm should block or unblock. It is set
    // on every block or unblock tap.
    var isBlockAction by remember { mutableStateOf(true) }

    if (commentId != null) {
        // comment stays null until the message is available. While it is null,
        // isCurrentUserComment is false.
        val comment = rememberObjectState<LivechatMessage>(commentId)
        val currentUserId = AuthRepository.currentUserId()
        // Without the blank check, a signed-out user (null id) would match a comment that has not
        // loaded yet (null creator) and be treated as its author.
        val isCurrentUserComment = !currentUserId.isNullOrBlank() &&
            AuthRepository.currentUserId() == comment?.creator
        // isModerator only decides whether the remove action is offered. It is offered only for
        // comments the current user did not write.
        val isModerator = AuthRepository.isModerator()

        // Rebuilt per comment so that selectedCommentId is set to the comment the sheet was opened
        // for.
        val onBlockUserClick = remember(commentId) {
            { userId: String, blockAction: Boolean ->
                val user = User::class.simpleName?.let { typeName ->
                    val fullId = ObjectManager.objectIdBuilder.buildFullIdFromIdAndType(userId, typeName)
                    (ObjectManager.objects.get(fullId) as? User)?.also {
                        // Called only when the user object is already present in
                        // ObjectManager.objects.
                        ObjectManager.manageObjectOnQueue(fullId)
                    }
                }
                selectedCommentId = commentId
                selectedUserId = userId
                // Empty when the user is not cached. Otherwise the name follows the same own-name
                // rule as LiveChatMessageRow.
                selectedUserName = if (user != null) {
                    val userAuthData = UserAuthData::class.simpleName?.let { typeName ->
                        val fullId = ObjectManager.objectIdBuilder.buildFullIdFromIdAndType("user_auth_data", typeName)
                        (ObjectManager.objects.get(fullId) as? UserAuthData)?.also {
                            ObjectManager.manageObjectOnQueue(fullId)
                        }
                    }
                    val name = if (userAuthData != null && userAuthData.userId == user.id) {
                        userAuthData.displayName
                    } else {
                        user.name
                    }
                    // A null name from either the auth record or the user becomes an empty string.
                    name ?: ""
                } else {
                    ""
                }
                // The flag is read again when the dialog confirms, to route the user id to onBlock
                // or onUnblock.
                isBlockAction = blockAction
                isOpenBlockDialog = true
            }
        }

        // The positional lambdas start an edit of this comment, open delete, open block or unblock
        // for a user id, open report, and, for moderators only, open remove.
        CommentOptionsBottomSheet(
            commentId,
            onDismissOptions,
            isCurrentUserComment,
            { inputFieldViewModel.startEdit(commentId) },
            {
                // The delete dialog reads selectedCommentId, not the commentId parameter.
                selectedCommentId = commentId
                isOpenDeleteDialog = true
            },
            { userId: String -> onBlockUserClick(userId, true) },
            { userId: String -> onBlockUserClick(userId, false) },
            { _: String ->
                selectedCommentId = commentId
                isOpenReportDialog = true
            },
            if (isModerator && !isCurrentUserComment) {
                {
                    selectedCommentId = commentId
                    isOpenRemoveDialog = true
                }
            } else {
                // Null for non-moderators and for the moderator's own comments.
                null
            },
            showReport = !isCurrentUserComment,
            isLiveChat = true,
        )
    }

    // The confirm callback sends the user id to onBlock or onUnblock depending on isBlockAction.
    // The dismiss callback only clears the flag.
    if (isOpenBlockDialog) {
        CommentBlockDialog(
            isBlockAction,
            selectedUserName,
            selectedUserId,
            { userId: String ->
                if (isBlockAction) {
                    onBlock(userId)
                } else {
                    onUnblock(userId)
                }
            },
            { isOpenBlockDialog = false },
        )
    }

    if (isOpenReportDialog) {
        ReportDialog(
            selectedCommentId,
            { isOpenReportDialog = false },
            true,
        )
    }

    // Each dialog closes through its callback, which clears only its own flag. Several dialogs
    // could therefore stay open at once if more than one flag were set.
    if (isOpenDeleteDialog) {
        CommentDeleteDialog(
            selectedCommentId,
            { isOpenDeleteDialog = false },
        )
    }

    if (isOpenRemoveDialog) {
        ModeratorRemoveDialog(
            selectedCommentId,
            { isOpenRemoveDialog = false },
        )
    }
}

/**
 * Lines shown before the message collapses behind "see more".
 */
private const val LiveChatMessageCollapsedLines = 4
/**
 * Serves as both the corner radius and the inner padding of promoted rows, so the tint reaches 8
 * dp around the content with 8 dp corners.
 */
private val LiveChatPromotedCellPadding = 8.dp
