/*
 * Shows a video post's comment list, or one comment's thread, above an input area pinned to the
 * bottom of the screen. A keyed topics view model supplies the comments, the loading, error and
 * paging flags, and a creation-success flow. The screen collects these as state, and its `when`
 * picks exactly one body for the list. The input field's callbacks send new comments and replies
 * back to that view model, and edits go to the edit view model. When a creation succeeds, the
 * shared input view model's reply state is cleared. Sheets and the report dialog are drawn after
 * the main Box and are driven by local remembered flags.
 */
package com.hedgehog.commentssdk.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.data.domain.BehaviorConfig
import com.hedgehog.commentssdk.data.domain.CommentsBehavior
import com.hedgehog.commentssdk.data.repository.TopicSortType
import com.hedgehog.commentssdk.ui.avatar.AvatarPickerBottomSheet
import com.hedgehog.commentssdk.ui.comments_tree.CommentView
import com.hedgehog.commentssdk.ui.comments_tree.ParentCommentView
import com.hedgehog.commentssdk.ui.comments_tree.SortType
import com.hedgehog.commentssdk.ui.comments_tree.SortingPillButtons
import com.hedgehog.commentssdk.ui.components.CommentShimmer
import com.hedgehog.commentssdk.ui.components.ErrorStateView
import com.hedgehog.commentssdk.ui.components.MainHorizontalDivider
import com.hedgehog.commentssdk.ui.components.ViewMoreCommentsButton
import com.hedgehog.commentssdk.ui.core.rememberSignedInState
import com.hedgehog.commentssdk.ui.empty_state.CommentsEmptyStateView
import com.hedgehog.commentssdk.ui.header.CommentsHeaderCompact
import com.hedgehog.commentssdk.ui.header.MainTextField
import com.hedgehog.commentssdk.ui.header.RepliesHeader
import com.hedgehog.commentssdk.ui.header.SettingsBottomSheet
import com.hedgehog.commentssdk.ui.report.ReportDialog
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.view_models.AuthViewModel
import com.hedgehog.commentssdk.view_models.comments.CommentEditViewModel
import com.hedgehog.commentssdk.view_models.comments.base.BaseTopicsViewModel
import com.hedgehog.commentssdk.view_models.comments.base.TopicsViewModelFactory
import com.hedgehog.commentssdk.view_models.comments.base.VodComment
import com.hedgehog.commentssdk.view_models.comments.textfield.InputFieldViewModel
import com.hedgehog.commentssdk.view_models.comments.textfield.LocalInputFieldViewModel
import com.hedgehog.commentssdk.view_models.comments.vod.VodNestedCommentsViewModel
import com.hedgehog.commentssdk.view_models.comments.vod.VodTopicsViewModel

/**
 * The conversation under a video: the post's comments, best or newest first, each with its bottom
 * row for an inline reply, and the input field for a new comment. With [replies] it is the thread
 * of that comment instead: the comment on top and its replies below. A [reportedCommentId] opens
 * the report dialog for that comment once.
 */
@Composable
fun MainConversationVodView(
    modifier: Modifier?,
    postId: String,
    reportedCommentId: String?,
    navController: NavController,
    onBackClick: () -> Unit,
    replies: String? = null,
    inputFieldViewModel: InputFieldViewModel = LocalInputFieldViewModel.current,
    commentEditViewModel: CommentEditViewModel = viewModel(),
) {
    // The thread's view model shares its key with the comment's own one, so a reply sent from the
    // parent's bottom row shows up in this list.
    val topicsViewModel: BaseTopicsViewModel<VodComment> = if (replies == null) {
        // The post list's view model is keyed by post id, so each post gets its own instance
        // within the same store owner. Its factory receives the VOD mode and the post id.
        viewModel<VodTopicsViewModel>(
            key = "VodTopicsViewModel-$postId",
            factory = TopicsViewModelFactory(ConversationViewMode.VOD, postId),
        )
    } else {
        // The thread's view model is keyed by the parent comment id, and its factory is built from
        // that same id.
        viewModel<VodNestedCommentsViewModel>(
            key = "VodNestedCommentsViewModel-$replies",
            factory = VodNestedCommentsViewModel.provideFactory(replies),
        )
    }
    // The key "AuthViewModel" is also the default key in CommentHeader, so within one store owner
    // both resolve to the same instance.
    val authViewModel = viewModel<AuthViewModel>(key = "AuthViewModel")
    val isAuthenticated by authViewModel.isAuthenticated.collectAsStateWithLifecycle()
    // The gate is a function that is invoked only when the input area is tapped, at 197. Focus is
    // requested only when it returns true.
    val canInteract = rememberCommentEntryGate(postId = postId, isAuthenticated = isAuthenticated)
    // The list body, paging and spinner below are all driven by these flows, which are collected
    // only while the lifecycle is at least STARTED.
    val comments by topicsViewModel.state.collectAsStateWithLifecycle()
    val isLoading by topicsViewModel.isLoading.collectAsStateWithLifecycle()
    val hasError by topicsViewModel.hasError.collectAsStateWithLifecycle()
    val paging by topicsViewModel.paging.collectAsStateWithLifecycle()
    val isCreating by topicsViewModel.isCreating.collectAsStateWithLifecycle()
    val isEditing by commentEditViewModel.isEditing.collectAsStateWithLifecycle()

    // prevReportedId, reportDialogCommentId and showReportDialog are written by
    // syncReportDialogState. The dialog's dismiss callback also clears showReportDialog.
    val prevReportedId = remember { mutableStateOf<String?>(null) }
    val reportDialogCommentId = remember { mutableStateOf<String?>(null) }
    val showReportDialog = remember { mutableStateOf(false) }
    var showSettingsSheet by remember { mutableStateOf(false) }
    var isAvatarPickerVisible by remember { mutableStateOf(false) }

    // The effect is keyed on the view model instance, so initialize runs once per instance and not
    // on every recomposition. It passes true for the post list and false for a thread.
    LaunchedEffect(topicsViewModel) {
        topicsViewModel.initialize(replies == null)
    }
    // The effect re-runs each time reportedCommentId changes, including a change to null.
    LaunchedEffect(reportedCommentId) {
        syncReportDialogState(reportedCommentId, prevReportedId, reportDialogCommentId, showReportDialog)
    }
    // The effect collects for as long as this screen is composed. Every successful creation clears
    // the reply target, so the next send is a plain comment again.
    LaunchedEffect(topicsViewModel.creationSucceeded) {
        topicsViewModel.creationSucceeded.collect { inputFieldViewModel.clearReply() }
    }

    // A null modifier falls back to the empty Modifier. Both children align to the top-left unless
    // they set their own alignment.
    Box(modifier = modifier ?: Modifier, contentAlignment = Alignment.TopStart) {
        Column {
            if (replies != null) {
                // The thread header's back action is the caller's onBackClick. The vod-replies
                // route passes popBackStack for it.
                RepliesHeader(commentId = replies, navigateToRoot = onBackClick)
            } else {
                // FOX_LOCAL's behavior hides the bell, as in the tree conversation.
                val behavior = BehaviorConfig.byStyle[CommentsSdk.style] as CommentsBehavior?
                    ?: BehaviorConfig.default_
                // The menu button opens the settings sheet drawn after the Box, and the bell
                // navigates to the notification-center route.
                CommentsHeaderCompact(
                    postId = postId,
                    showNotifications = !rememberSignedInState().isAnonymous && !behavior.hideNotificationBell,
                    onMenuClick = { showSettingsSheet = true },
                    onNotificationsClick = { navController.navigate("notification-center") },
                )
            }
            // The bottom content padding leaves room at the end of the list for the input area,
            // which is laid over the Box's bottom edge.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = BOTTOM_TEXT_FIELD_SPACING),
            ) {
                // In a thread the parent comment is always the first row, even while its replies
                // load or fail.
                if (replies != null) {
                    item(key = "parent") { ParentCommentView(commentId = replies) }
                } else if (topicsViewModel is VodTopicsViewModel) {
                    // The `is` check smart-casts the view model, so only the post list gets the
                    // sort row. The two sort enums are mapped by name with valueOf, so they must
                    // keep identical constant names or the call throws.
                    item(key = "sort") {
                        val currentSort by topicsViewModel.currentSortType.collectAsStateWithLifecycle()
                        // The pending count drives the sort pills' badge.
                        val pendingCount by topicsViewModel.pendingNewCommentsCount.collectAsStateWithLifecycle()
                        SortingPillButtons(
                            modifier = Modifier.padding(horizontal = HORIZONTAL_PADDING, vertical = 12.dp),
                            type = SortType.valueOf(currentSort.name),
                            badgeCount = pendingCount,
                            onSortSelected = { topicsViewModel.applySortChange(TopicSortType.valueOf(it.name)) },
                        )
                    }
                }
                when {
                    // Branches are checked in order, so an error hides everything, even comments
                    // already loaded. Example: if hasError is true and 10 comments are loaded,
                    // only the error view shows.
                    hasError -> item(key = "error") { ErrorStateView(onRetry = { topicsViewModel.retry() }) }
                    // The shimmer replaces the list only when nothing is loaded yet. A reload with
                    // comments present keeps showing them.
                    isLoading && comments.isEmpty() -> item(key = "loading") {
                        CommentShimmer(modifier = Modifier.padding(horizontal = HORIZONTAL_PADDING))
                    }
                    // The empty state applies only to the post list. An empty thread shows just
                    // its parent row.
                    comments.isEmpty() && replies == null -> item(key = "empty") { CommentsEmptyStateView() }
                    else -> {
                        // Rows are keyed by commentId. LazyColumn needs every key to be unique, so
                        // duplicate ids, or an id equal to "parent", "sort" or "more", would fail.
                        items(comments.toList(), key = { it.commentId }) {
                            CommentView(
                                modifier = Modifier.padding(horizontal = HORIZONTAL_PADDING),
                                commentId = it.commentId,
                                navController = navController,
                                inputFieldViewModel = inputFieldViewModel,
                            )
                        }
                        // A null nextCursor means no further page, so the button disappears after
                        // the last page loads.
                        if (paging.nextCursor != null) {
                            item(key = "more") {
                                Box(Modifier.padding(horizontal = HORIZONTAL_PADDING)) {
                                    // loadMore is expected to extend the same comments state,
                                    // which re-renders these rows.
                                    ViewMoreCommentsButton(onClick = { topicsViewModel.loadMore() })
                                }
                            }
                        }
                    }
                }
            }
        }

        // This area stays above the keyboard and the navigation bar through imePadding and
        // navigationBarsPadding. Its background covers the list rows that scroll beneath it.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(Colors.primaryBackground)
                // Drags on the input area are consumed, so the list and the video behind it don't
                // move with them.
                .pointerInput(Unit) { detectDragGestures { change, _ -> change.consume() } }
                .imePadding()
                .navigationBarsPadding()
        ) {
            Column {
                MainHorizontalDivider()
                // The clickable has no ripple and only requests focus when the entry gate allows
                // it.
                MainTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = { if (canInteract()) inputFieldViewModel.focus() }
                        )
                        .padding(horizontal = TEXT_FIELD_HORIZONTAL_PADDING, vertical = TEXT_FIELD_VERTICAL_PADDING),
                    onCommentSent = { text ->
                        if (replies == null) topicsViewModel.createTopic(0, text, postId)
                        else topicsViewModel.createTopic(1, text, replies)
                    },
                    onReplySent = { text, replyTopicId, level -> topicsViewModel.createTopic(level + 1, text, replyTopicId) },
                    // The edit view model takes the comment id first, then the text.
                    onCommentEdited = { commentId, text -> commentId?.let { commentEditViewModel.edit(it, text) } },
                    isDarkMode = Colors.isDarkTheme(),
                    isLoading = isCreating || isEditing,
                    creationSucceededFlow = topicsViewModel.creationSucceeded,
                    editSucceededFlow = commentEditViewModel.editSuccess,
                    inputViewModel = inputFieldViewModel,
                )
            }
        }
    }

    // The positional arguments are, in order: dismiss, open blocked accounts, open the avatar
    // picker, and a fixed true. Choosing the avatar does not itself clear showSettingsSheet.
    if (showSettingsSheet) {
        SettingsBottomSheet(
            { showSettingsSheet = false },
            { navController.navigate("blocked-accounts") },
            { isAvatarPickerVisible = true },
            true
        )
    }
    if (isAvatarPickerVisible) {
        AvatarPickerBottomSheet(onDismiss = { isAvatarPickerVisible = false })
    }
    // The id is read once here, so the null check and the dialog use the same value.
    val reportId = reportDialogCommentId.value
    // The dialog needs both an id and the flag. Dismissing clears only the flag and leaves the id
    // in place.
    if (reportId != null && showReportDialog.value) {
        ReportDialog(reportId, { showReportDialog.value = false })
    }
}
