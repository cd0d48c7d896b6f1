/*
 * Renders one comment of a threaded news comment tree. It looks the comment up by id and shows a
 * loading shimmer, a blocked placeholder, a deleted placeholder, or the full comment with header,
 * body, reactions, reply and replies controls. View models keyed per comment report pin and
 * best-list changes, and effects forward these to the shared TreeTopicsViewModel and then mark
 * them handled. Flags remembered per comment id open an options bottom sheet and the dialogs it
 * leads to. RepliesButton turns a tap into a collapse when replies are shown and a load otherwise.
 */
package com.hedgehog.commentssdk.ui.comments_tree

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.data.domain.BlockContent
import com.hedgehog.commentssdk.data.domain.Comment
import com.hedgehog.commentssdk.data.domain.SdkStyle
import com.hedgehog.commentssdk.data.domain.ThreadedCommentsCount
import com.hedgehog.commentssdk.data.repository.AuthRepository
import com.hedgehog.commentssdk.data.repository.TopicSortType
import com.hedgehog.commentssdk.ui.LocalCommentHighlight
import com.hedgehog.commentssdk.ui.LocalPinnedNotificationOriginId
import com.hedgehog.commentssdk.ui.comments.BlockedComment
import com.hedgehog.commentssdk.ui.comments_tree.bottom_row.CommentReactions
import com.hedgehog.commentssdk.ui.text.ExpandableText
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.UIConfig
import com.hedgehog.commentssdk.ui.theme.headline14
import com.hedgehog.commentssdk.view_models.comments.PinCommentViewModel
import com.hedgehog.commentssdk.view_models.comments.RemoveFromBestViewModel
import com.hedgehog.commentssdk.view_models.comments.textfield.InputFieldViewModel
import com.hedgehog.commentssdk.view_models.comments.tree.CommentDeletionViewModel
import com.hedgehog.commentssdk.view_models.comments.tree.NewsCommentReactionViewModel
import com.hedgehog.commentssdk.view_models.comments.tree.TreeTopicsViewModel
import com.hedgehog.commentssdk.data.domain.User
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import com.hedgehog.commentssdk.ui.comment_block.CommentBlockDialog
import com.hedgehog.commentssdk.ui.comment_delete.ChangeScoreDialog
import com.hedgehog.commentssdk.ui.comment_delete.CommentDeleteDialog
import com.hedgehog.commentssdk.ui.comment_delete.ModeratorRemoveDialog
import com.hedgehog.commentssdk.ui.reply.NewsReplyButton
import com.hedgehog.commentssdk.ui.report.ReportDialog
import com.hedgehog.commentssdk.ui.text.renderBodyWithUsernames
import com.hedgehog.commentssdk.ui.text.styleMentions
import kotlinx.coroutines.launch
import com.hedgehog.commentssdk.ui.components.CommentShimmer
import com.hedgehog.commentssdk.ui.core.rememberSignedInState
import com.hedgehog.commentssdk.ui.text.renderBodyWithUsernames
import com.hedgehog.commentssdk.ui.text.styleMentions
import com.hedgehog.commentssdk.view_models.core.rememberObjectState

@Composable
internal fun NewsCommentViewTree(
    commentId: String,
    navController: NavController,
    model: TreeTopicsViewModel,
    nestingLevel: Int = 0,
    showReplies: Boolean,
    inputFieldViewModel: InputFieldViewModel,
    showReactions: Boolean,
    requestFocus: Boolean,
    onRepliesTextFieldVisibilityChanged: () -> Unit,
    isClickedComment: Boolean = false,
    modifier: Modifier = Modifier,
) {
    // Create an instance of the ViewModel using the composable commentId as a unique key
    // to ensure that each instance of the NewsCommentViewTree gets its own instance of the VM.
    val newsCommentReactionViewModel = viewModel(key = "NewsCommentReactionViewModel-$commentId") {
        NewsCommentReactionViewModel(commentId)
    }

    // Each view model here uses its own key prefix plus the id, so entries for one comment do not
    // collide in the same ViewModelStore.
    val commentDeletionViewModel = viewModel(key = "CommentDeletionViewModel-$commentId") {
        CommentDeletionViewModel(commentId, false)
    }

    // We need a key since we can have multiple pin comment view tree with the same parent view model
    val pinViewModel: PinCommentViewModel = viewModel(key = "PinCommentViewModel-$commentId")

    // A nullable pending pin action; the effect below forwards it to the tree model.
    val pinAction by pinViewModel.pinAction.collectAsStateWithLifecycle()

    // We need a key since we can have multiple remove from best comment view tree with the same parent view model
    val removeFromBestViewModel: RemoveFromBestViewModel = viewModel(key = "BestOverrideViewModel-$commentId")

    // Becomes true once a best-list change finishes; the effect below reacts to it.
    val removeFromBest by removeFromBestViewModel.updated.collectAsStateWithLifecycle()

    // The sort type decides which moderator options the sheet gets: BEST offers remove from best,
    // pin and score changes, NEWEST offers mark as best, and any other sort offers none of these.
    val currentSortType by model.currentSortType.collectAsStateWithLifecycle()
    val showRemoveFromBestOption = currentSortType == TopicSortType.BEST
    val showMarkAsBest = currentSortType == TopicSortType.NEWEST
    // Tied to this composition, so its coroutines are cancelled when the comment leaves the tree;
    // used for the highlight fade and for refresh after a score change.
    val scope = rememberCoroutineScope()

    val focusHighlight = LocalCommentHighlight.current
    // Only the comment whose id matches the provided focus highlight counts as highlighted.
    val isHighlighted = focusHighlight != null && focusHighlight.commentId == commentId
    // Starts at 0 so nothing is drawn until a focus flash snaps it to 1; keyed on commentId so it
    // resets if this slot shows another comment.
    val highlightAlpha = remember(commentId) { Animatable(0f) }
    // All the flags below are keyed on commentId, so a slot reused for another comment starts with
    // every sheet and dialog closed.
    var showCommentOptionsSheet by remember(commentId) { mutableStateOf(false) }
    val loadingRepliesTopicId by model.loadingRepliesTopicId.collectAsStateWithLifecycle()
    // The tree model tracks one topic id whose replies are loading, so only the matching row shows
    // a spinner.
    val isLoadingReplies = loadingRepliesTopicId == commentId
    // Deeply nested replies open in their own thread instead of expanding in place
    val isDeeplyNested = nestingLevel >= 3
    var showDeleteDialog by remember(commentId) { mutableStateOf(false) }
    var showModeratorRemoveDialog by remember(commentId) { mutableStateOf(false) }
    var showChangeScoreDialog by remember(commentId) { mutableStateOf(false) }
    var showBlockCommentDialog by remember(commentId) { mutableStateOf(false) }
    var showReportDialog by remember(commentId) { mutableStateOf(false) }
    // Filled with the user id from the sheet's block or unblock callback and passed to the dialog
    // as userId.
    var blockedCommentText by remember(commentId) { mutableStateOf("") }
    // Holds the user's display name for the dialog, or an empty string when ObjectManager has no
    // User for that id.
    var blockReason by remember(commentId) { mutableStateOf("") }
    // true means the dialog blocks, false means it unblocks; the confirm callback reads it at tap
    // time.
    val muteBlockedUser = remember(commentId) { mutableStateOf(true) }

    // Keyed on the action, so each new action runs once; clearing it afterwards keeps a handled
    // action from being forwarded again.
    LaunchedEffect(pinAction) {
        pinAction?.let { action ->
            model.onPinAction(commentId, action)
            pinViewModel.clearPinAction()
        }
    }

    // Under BEST sort the whole list is refreshed, because the set of best comments changed; under
    // other sorts only this comment is reported as updated. onUpdateHandled resets the flag so a
    // later change fires again.
    LaunchedEffect(removeFromBest) {
        if (removeFromBest) {
            if (showRemoveFromBestOption) {
                model.refresh()
            } else {
                model.commentUpdated(commentId)
            }
            removeFromBestViewModel.onUpdateHandled()
        }
    }

    // Null until the comment is available, which selects the shimmer below.
    val comment = rememberObjectState<Comment>(objectId = commentId)

    // Either record, one keyed on the creator and one on the creator with the "blockedby_" prefix,
    // marks the comment as blocked.
    val blockContent = rememberObjectState<BlockContent>(objectId = comment?.creator.orEmpty())
    val blockedByBlockContent =
        rememberObjectState<BlockContent>(objectId = "blockedby_${comment?.creator.orEmpty()}")

    // A missing count is treated as 0, so hasReplies is false and no replies button shows.
    val threadedCommentsCount: Int =
        rememberObjectState<ThreadedCommentsCount>(objectId = commentId)?.commentsCount ?: 0
    val hasReplies = threadedCommentsCount > 0

    // Dialogs further down are still composed while this placeholder is shown.
    if (comment == null) {
        // Placeholder while the comment is loading
        CommentShimmer(
            modifier = Modifier.padding(bottom = 16.dp),
        )
    } else {
        // A user's own comment always renders in full, even when a block record exists for their
        // id.
        if ((blockContent != null || blockedByBlockContent != null) && comment.creator != AuthRepository.currentUserId()) {
            // Outer column for the entire blocked comment view
            Column(
                modifier = if (nestingLevel > 0) Modifier.padding(top = 8.dp) else Modifier,
            ) {
                // Tapping the placeholder opens the same options sheet as a normal comment, where
                // the block and unblock callbacks are wired.
                BlockedComment(
                    isHighlighted = false,
                    isExpanded = showReplies,
                    onClick = { showCommentOptionsSheet = true },
                    showContent = hasReplies,
                ) {
                    // Replies stay reachable under a blocked comment, with the same
                    // inline-or-thread choice as the full view.
                    RepliesButton(
                        repliesCount = threadedCommentsCount,
                        showReplies = showReplies,
                        onLoadReplies = {
                            if (isDeeplyNested) {
                                model.openThread(commentId, navController, inputFieldViewModel)
                            } else {
                                model.loadReplies(commentId)
                            }
                        },
                        onCollapseReplies = {
                            model.collapseReplies(commentId)
                        },
                        isLoading = isLoadingReplies,
                    )
                }

                // The condition is true exactly when replies are hidden: showReplies=false gives
                // 24.dp whatever hasReplies is, and showReplies=true gives 0.dp.
                Spacer(
                    modifier = Modifier
                        .height(height = if (hasReplies && !showReplies || !showReplies) (2 * 12).dp else 0.dp),
                )
            }
        } else if (comment.deleted == true) {
            // Outer column for the entire deleted comment view
            Column(
                modifier = if (nestingLevel > 0) Modifier.padding(top = 8.dp) else Modifier,
            ) {
                val deletedMessageText = stringResource(R.string.deleted_comment_text)
                // Deleted comments use a fixed grey instead of the theme text color.
                val deletedMsgTextStyle = MaterialTheme.typography.headline14.copy(
                    color = Color(0xFF666666),
                )

                ExpandableText(
                    text = deletedMessageText,
                    modifier = Modifier.padding(top = 4.dp),
                    textStyle = deletedMsgTextStyle,
                )

                // The replies button under a deleted comment appears only when the count is above
                // 0.
                if (hasReplies) {
                    Spacer(modifier = Modifier.height(8.dp))

                    // Reply button below when comment is deleted
                    RepliesButton(
                        repliesCount = threadedCommentsCount,
                        showReplies = showReplies,
                        onLoadReplies = {
                            if (isDeeplyNested) {
                                model.openThread(commentId, navController, inputFieldViewModel)
                            } else {
                                model.loadReplies(commentId)
                            }
                        },
                        onCollapseReplies = {
                            model.collapseReplies(commentId)
                        },
                        isLoading = isLoadingReplies,
                    )
                }

                Spacer(
                    modifier = Modifier
                        .height(height = if (hasReplies && !showReplies || !showReplies) (2 * 12).dp else 0.dp),
                )
            }
        } else {
            // Mentions listed in atIds are first rendered as usernames, then styleMentions colors
            // them for display.
            val renderedBody = renderBodyWithUsernames(comment.body, comment.atIds)

            val annotatedBody = styleMentions(
                mentionColors = Colors.mentionTag,
                text = renderedBody,
            )

            // A top-level comment is highlighted when it is the origin of the pinned notification
            val activePinnedNotificationOriginId = LocalPinnedNotificationOriginId.current
            // Only top-level comments can get the pinned-notification background.
            val isHighlightedFromPinnedNotification =
                nestingLevel == 0 &&
                    activePinnedNotificationOriginId != null &&
                    activePinnedNotificationOriginId == comment.id

            val density = LocalDensity.current
            // Pixel values for the drawn backgrounds. For the focus flash, the rectangle starts
            // 4dp above and left of the column, and its height is height + 4dp - 12dp, so its
            // bottom edge sits 12dp above the column's bottom.
            val cornerRadiusPx = with(density) { 8.dp.toPx() }
            val bottomInsetPx = with(LocalDensity.current) { 12.dp.toPx() }
            val highlightBackground = Colors.highlightBackground
            val pinnedInsetPx = with(LocalDensity.current) { 8.dp.toPx() }
            val highlightInsetPx = with(LocalDensity.current) { 4.dp.toPx() }

            // A focus flash snaps alpha to 1 and fades to 0 over 2500 ms. Comments with the
            // pinned-notification background skip it, since they already show a steady one. The
            // fade runs in the composition scope, so consume, which may clear the highlight and
            // restart this effect, does not cancel it. consume runs right after the launch, not
            // after the fade.
            LaunchedEffect(isHighlighted, isHighlightedFromPinnedNotification) {
                if (isHighlighted && !isHighlightedFromPinnedNotification) {
                    scope.launch {
                        highlightAlpha.snapTo(1f)
                        highlightAlpha.animateTo(
                            targetValue = 0f,
                            animationSpec = tween(durationMillis = 2500),
                        )
                    }
                    focusHighlight?.consume(commentId)
                }
            }

            // Nested comments get 8dp on top. A pinned comment is always top level, so its own 8dp
            // gives room for the background drawn 8dp above it. The caller's modifier comes last.
            val nestingPadding = if (nestingLevel > 0) Modifier.padding(top = 8.dp) else Modifier
            val pinnedPadding = if (isHighlightedFromPinnedNotification) {
                Modifier.padding(top = 8.dp)
            } else {
                Modifier
            }
            val paddedModifier = nestingPadding.then(pinnedPadding).then(modifier)

            // Fading background for a comment focused through a highlight
            val highlightModifier = if (focusHighlight != null) {
                Modifier.drawBehind {
                    drawRoundRect(
                        color = highlightBackground.copy(alpha = highlightAlpha.value),
                        topLeft = Offset(-highlightInsetPx, -highlightInsetPx),
                        size = Size(
                            size.width + 2 * highlightInsetPx,
                            size.height + highlightInsetPx - bottomInsetPx,
                        ),
                        cornerRadius = CornerRadius(cornerRadiusPx, cornerRadiusPx),
                    )
                }
            } else {
                Modifier
            }

            // A clicked comment's flat light-blue background takes precedence, so a clicked pinned
            // comment shows no pinned background.
            val containerBackground = when {
                isClickedComment -> Modifier.background(
                    Color(0xFFE3F2FD),
                    shape = MaterialTheme.shapes.medium,
                )

                // Same geometry as the flash with an 8dp inset: the top is 8dp above and the
                // bottom 12dp above the column's bottom, at full alpha.
                isHighlightedFromPinnedNotification -> Modifier.drawBehind {
                    drawRoundRect(
                        color = highlightBackground,
                        topLeft = Offset(-pinnedInsetPx, -pinnedInsetPx),
                        size = Size(
                            size.width + 2 * pinnedInsetPx,
                            size.height + pinnedInsetPx - bottomInsetPx,
                        ),
                        cornerRadius = CornerRadius(cornerRadiusPx, cornerRadiusPx),
                    )
                }

                else -> Modifier
            }

            // Outer column for the entire comment view
            Column(
                modifier = paddedModifier.then(highlightModifier).then(containerBackground),
            ) {
                // Scores are shown only on top-level comments under BEST sort.
                CommentHeader(
                    comment = comment,
                    showScore = nestingLevel == 0 && showRemoveFromBestOption,
                    onOptionsTap = { showCommentOptionsSheet = true },
                )

                Spacer(Modifier.height(8.dp))

                // Body of the comment
                ExpandableText(
                    text = renderedBody,
                    styledText = annotatedBody,
                    textStyle = MaterialTheme.typography.bodyLarge.copy(
                        color = Colors.text,
                        lineHeight = 22.sp,
                    ),
                )

                Spacer(Modifier.height(8.dp))

                // Bottom row for the comment
                val replyButton = @Composable {
                    // The caller is told first so it can show the reply field, then the input
                    // model is set to reply at this nesting level.
                    NewsReplyButton(
                        onClick = {
                            onRepliesTextFieldVisibilityChanged()
                            inputFieldViewModel.replyToComment(commentId, nestingLevel)
                        },
                    )
                }

                // Under the style checked here, reply needs an authenticated, non-anonymous user;
                // every other style treats the user as signed in.
                val isSignedIn = if (UIConfig.style == SdkStyle.FOX_SPORTS) {
                    rememberSignedInState().let {
                        it.isAuthenticated && !it.isAnonymous
                    }
                } else {
                    true
                }

                // With reactions, the reply button goes inside the reactions row; without them, it
                // is drawn alone. A user who is not signed in gets no reply button in either case.
                if (showReactions) {
                    CommentReactions(
                        comment.id,
                        replyButtonUI = if (isSignedIn) {
                            replyButton
                        } else {
                            null
                        },
                    )
                } else if (isSignedIn) {
                    replyButton()
                }

                if (hasReplies) {
                    Spacer(modifier = Modifier.height(8.dp))

                    // The highlight line color is provided only for a pinned-notification comment;
                    // null otherwise leaves the color to whatever reads
                    // LocalCommentThreadLineColor.
                    CompositionLocalProvider(
                        LocalCommentThreadLineColor provides
                            if (isHighlightedFromPinnedNotification) Colors.commentThreadLineHighlight else null,
                    ) {
                        RepliesButton(
                            repliesCount = threadedCommentsCount,
                            showReplies = showReplies,
                            onLoadReplies = {
                                if (isDeeplyNested) {
                                    model.openThread(commentId, navController, inputFieldViewModel)
                                } else {
                                    model.loadReplies(commentId)
                                }
                            },
                            onCollapseReplies = {
                                model.collapseReplies(commentId)
                            },
                            isLoading = isLoadingReplies,
                        )
                    }
                }

                // Same rule as the other branches: 24.dp below hidden replies, none when they are
                // shown.
                Spacer(
                    modifier = Modifier
                        .height(height = if (hasReplies && !showReplies || !showReplies) (2 * 12).dp else 0.dp),
                )
            }
        }
    }

    // The sheet reads the comment and block records again itself, because it is composed outside
    // the branch where comment is known to be non-null.
    if (showCommentOptionsSheet) {
        val sheetComment = rememberObjectState<Comment>(objectId = commentId)
        val sheetBlockContent = rememberObjectState<BlockContent>(objectId = sheetComment?.creator.orEmpty())
        val sheetBlockedByBlockContent =
            rememberObjectState<BlockContent>(objectId = "blockedby_${sheetComment?.creator.orEmpty()}")

        // Same blocked rule as the list view; a blocked comment gets no report option.
        val isBlocked = (sheetBlockContent != null || sheetBlockedByBlockContent != null) &&
            sheetComment?.creator != AuthRepository.currentUserId()

        // Determine if the current user is the author of the comment.
        val currentUserId = AuthRepository.currentUserId()
        // A null or blank current id never matches, so an unknown user with a missing creator is
        // not treated as the author.
        val isUserAuthor = currentUserId != null &&
            currentUserId.isNotBlank() &&
            AuthRepository.currentUserId() == sheetComment?.creator

        val isModerator = AuthRepository.isModerator()
        // A comment without a threadParent, or one not yet loaded, counts as top of thread.
        val isTopOfThread = sheetComment?.threadParent == null

        // Moderators remove other people's comments through this dialog; their own go through
        // onDelete.
        val onModeratorRemove: (() -> Unit)? = if (isModerator && !isUserAuthor) {
            { showModeratorRemoveDialog = true }
        } else {
            null
        }

        // Each moderator callback is null unless its conditions hold. A top-level comment under
        // BEST gets remove, pin and score change; under NEWEST it gets mark as best.
        val onRemoveFromBest: (() -> Unit)? = if (isModerator && showRemoveFromBestOption && isTopOfThread) {
            { removeFromBestViewModel.removeFromBest(commentId) }
        } else {
            null
        }

        val onMarkAsBest: (() -> Unit)? = if (isModerator && showMarkAsBest && isTopOfThread) {
            { removeFromBestViewModel.addToBest(commentId) }
        } else {
            null
        }

        // The current pinned state is passed so the view model can toggle it; a comment not yet
        // loaded counts as unpinned.
        val onPin: (() -> Unit)? = if (isModerator && showRemoveFromBestOption && isTopOfThread) {
            { pinViewModel.togglePin(commentId, sheetComment?.pinned == true) }
        } else {
            null
        }

        val onChangeScore: (() -> Unit)? = if (isModerator && showRemoveFromBestOption && isTopOfThread) {
            { showChangeScoreDialog = true }
        } else {
            null
        }

        // Block and unblock fill the same three fields and open the same dialog, differing only in
        // muteBlockedUser.
        CommentOptionsBottomSheet(
            commentId = commentId,
            onDismiss = { showCommentOptionsSheet = false },
            isMy = isUserAuthor,
            onEdit = { inputFieldViewModel.startEdit(commentId) },
            onDelete = { showDeleteDialog = true },
            onBlock = { userId ->
                blockedCommentText = userId
                blockReason = ObjectManager.get<User>(userId)?.name.orEmpty()
                muteBlockedUser.value = true
                showBlockCommentDialog = true
            },
            onUnblock = { userId ->
                blockedCommentText = userId
                blockReason = ObjectManager.get<User>(userId)?.name.orEmpty()
                muteBlockedUser.value = false
                showBlockCommentDialog = true
            },
            onReport = { _ -> showReportDialog = true },
            onModeratorRemove = onModeratorRemove,
            onModeratorRemoveFromBest = onRemoveFromBest,
            onModeratorAddToBest = onMarkAsBest,
            onModeratorPinComment = onPin,
            onModeratorChangeScore = onChangeScore,
            showReport = !isBlocked,
        )
    }

    // This is the dialog that shows after the comment option is clicked and the user is indeed the creator of the comment.
    if (showDeleteDialog) {
        CommentDeleteDialog(
            commentId,
            onDismiss = { showDeleteDialog = false },
        )
    }

    // Opened only by the moderator-remove option, which is offered just for comments the moderator
    // did not write.
    if (showModeratorRemoveDialog) {
        ModeratorRemoveDialog(
            commentId,
            onDismiss = { showModeratorRemoveDialog = false },
        )
    }

    // Confirm sends the user id to blockUser or unblockUser on the tree model, depending on
    // muteBlockedUser.
    if (showBlockCommentDialog) {
        // Dialog for blocking a user
        CommentBlockDialog(
            isBlocking = muteBlockedUser.value,
            username = blockReason,
            userId = blockedCommentText,
            onDismiss = { showBlockCommentDialog = false },
            onConfirm = { userId ->
                if (muteBlockedUser.value) model.blockUser(userId) else model.unblockUser(userId)
            },
        )
    }

    // This is the dialog that shows after the comment option is clicked and the user wants to report it.
    if (showReportDialog) {
        ReportDialog(
            commentId,
            onDismissRequest = { showReportDialog = false },
        )
    }

    if (showChangeScoreDialog) {
        // After a score change the whole tree model is refreshed from the composition scope, so
        // the new score is shown.
        ChangeScoreDialog(
            commentId,
            onDismiss = { showChangeScoreDialog = false },
            onScoreChanged = {
                scope.launch {
                    model.refresh()
                }
            },
        )
    }
}

/**
 * Toggles replies: when shown, a tap collapses them, otherwise it loads them. The button stays
 * visible when expanded and offers the hide-replies text, and the caller's loading flag shows
 * progress.
 */
@Composable
internal fun RepliesButton(
    repliesCount: Int,
    showReplies: Boolean,
    onLoadReplies: () -> Unit,
    onCollapseReplies: () -> Unit,
    isLoading: Boolean,
) {
    NewsViewRepliesButton(
        repliesCount = repliesCount,
        onTap = {
            if (showReplies) {
                onCollapseReplies()
            } else {
                onLoadReplies()
            }
        },
        hasRepliesExpanded = showReplies,
        shouldPersistWhenExpanded = true,
        collapseText = stringResource(R.string.conversation_hide_replies_button_text),
        isLoading = isLoading,
    )
}
