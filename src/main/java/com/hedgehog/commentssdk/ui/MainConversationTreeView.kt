/*
 * Shows one comment thread: the whole post's comment tree, or, when replies is set, the replies
 * under that one comment, with topicId resolving to replies ?: postId. TreeTopicsViewModel
 * supplies the topics, their order, and the loading, paging and new-count flags. These are merged
 * into one ordered list and passed to conversationTree inside a LazyColumn. A bottom input bar
 * sits over the list and sends new comments, replies and edits to the tree and edit view models;
 * their success flows clear the reply target and may scroll the list to the top. Saveable flags
 * control the settings sheet, avatar picker and report dialog, so they survive recreation.
 */
package com.hedgehog.commentssdk.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.data.domain.BehaviorConfig
import com.hedgehog.commentssdk.data.domain.CommentsBehavior
import com.hedgehog.commentssdk.data.domain.SdkStyle
import com.hedgehog.commentssdk.data.repository.AuthRepository
import com.hedgehog.commentssdk.ui.avatar.AvatarPickerBottomSheet
import com.hedgehog.commentssdk.ui.comments_tree.SortType
import com.hedgehog.commentssdk.ui.header.CommentsHeaderCompact
import com.hedgehog.commentssdk.ui.header.MainTextField
import com.hedgehog.commentssdk.ui.header.RepliesHeader
import com.hedgehog.commentssdk.ui.header.SettingsBottomSheet
import com.hedgehog.commentssdk.ui.report.ReportDialog
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.view_models.AuthViewModel
import com.hedgehog.commentssdk.view_models.comments.CommentEditViewModel
import com.hedgehog.commentssdk.view_models.comments.base.TopicsViewModelFactory
import com.hedgehog.commentssdk.view_models.comments.textfield.InputFieldViewModel
import com.hedgehog.commentssdk.view_models.comments.textfield.LocalInputFieldViewModel
import com.hedgehog.commentssdk.view_models.comments.tree.CommentDeletionViewModel
import com.hedgehog.commentssdk.view_models.comments.tree.TreeTopicsViewModel
import kotlinx.coroutines.launch
import com.hedgehog.commentssdk.ui.components.MainHorizontalDivider
import com.hedgehog.commentssdk.ui.components.NewCommentsPill
import com.hedgehog.commentssdk.ui.core.rememberSignedInState

/**
 * Shared sizes. BOTTOM_TEXT_FIELD_SPACING becomes the list's bottom content padding, so the last
 * items can scroll clear of the input bar that overlays the list's bottom edge.
 */
val HORIZONTAL_PADDING = 16.dp
val TEXT_FIELD_HORIZONTAL_PADDING = 13.dp
val TEXT_FIELD_VERTICAL_PADDING = 9.dp
val BOTTOM_TEXT_FIELD_SPACING = 80.dp

/**
 * The tree view model key includes replies ?: postId, so each post, and each reply thread, gets
 * its own instance in the current store owner instead of reusing another thread's state.
 */
@Composable
fun MainConversationTreeView(
    postId: String,
    replies: String? = null,
    vodId: String? = null,
    treeTopicsViewModel: TreeTopicsViewModel = viewModel(
        key = "TreeTopicsViewModel-${replies ?: postId}",
        factory = TopicsViewModelFactory(ConversationViewMode.TREE, replies ?: postId),
    ),
    navController: NavController,
    inputFieldViewModel: InputFieldViewModel = LocalInputFieldViewModel.current,
    commentEditViewModel: CommentEditViewModel = viewModel(),
    showSettings: Boolean,
    showAvatarPicker: Boolean,
    onBackClick: () -> Unit,
) {
    // Throws at composition when no owner is provided, because the auth and deletion view models
    // are scoped explicitly to this owner.
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")

    val authViewModel = viewModel<AuthViewModel>(viewModelStoreOwner = viewModelStoreOwner, key = "AuthViewModel")
    val isAuthenticated by authViewModel.isAuthenticated.collectAsStateWithLifecycle()
    val canInteract = rememberCommentEntryGate(postId = postId, isAuthenticated = isAuthenticated)
    val hasSheetBeenHandledThisSession = remember { mutableStateOf(false) }
    // Whenever isAuthenticated turns false, including on first composition while signed out, the
    // flag goes back to false.
    LaunchedEffect(isAuthenticated) {
        if (!isAuthenticated) hasSheetBeenHandledThisSession.value = false
    }
    val treeTopics by treeTopicsViewModel.state.collectAsStateWithLifecycle()
    val topicOrder by treeTopicsViewModel.commentOrder.collectAsStateWithLifecycle()
    // Builds the list from the id order, looking each id up in the topics. Ids with no matching
    // topic are dropped, and topics missing from the order never appear. Example: order [b, a, x]
    // with topics {a, b} gives [b, a]. In replies mode the comment being replied to is removed, so
    // only its replies are listed.
    val treeTopicsMapped = remember(treeTopics, topicOrder) {
        val byId = treeTopics.associateBy { it.id }
        val ordered = topicOrder.mapNotNull { byId[it] }
        if (replies != null) {
            ordered.filter { it.id != replies }
        } else {
            ordered
        }
    }
    val isLoading by treeTopicsViewModel.isLoading.collectAsStateWithLifecycle()
    val isLoadingMore by treeTopicsViewModel.isLoadingMore.collectAsStateWithLifecycle()
    val hasError by treeTopicsViewModel.hasError.collectAsStateWithLifecycle()
    val pagingState by treeTopicsViewModel.paging.collectAsStateWithLifecycle()
    val isCreatingComment by treeTopicsViewModel.isCreating.collectAsStateWithLifecycle()
    val isEditingComment by commentEditViewModel.isEditing.collectAsStateWithLifecycle()

    val loadingRepliesViewModelId by treeTopicsViewModel.loadingRepliesTopicId.collectAsStateWithLifecycle()
    val newCommentsCount by treeTopicsViewModel.newCommentsCount.collectAsStateWithLifecycle()

    // In replies mode the spinner shows only while this thread's replies load and nothing is
    // mapped yet, so replies already on screen stay visible during a refresh. Root mode uses the
    // general loading flag.
    val isRepliesReallyLoading = if (replies != null) {
        loadingRepliesViewModelId == replies && treeTopicsMapped.isEmpty()
    } else {
        isLoading
    }

    // Lets the list's scrolling take part in nested scrolling with a hosting View parent.
    val nestedScrollConnection = rememberNestedScrollInteropConnection()

    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    val hapticFeedback = LocalHapticFeedback.current

    // Kept in saved state, so these survive configuration changes. handledVodId records which
    // vodId has already opened the report dialog.
    var handledVodId by rememberSaveable { mutableStateOf<String?>(null) }
    var pendingPopBackStack by rememberSaveable { mutableStateOf(false) }
    var pendingNavigateUp by rememberSaveable { mutableStateOf(false) }
    var showSettingsSheet by rememberSaveable { mutableStateOf(false) }
    var isAvatarPickerVisible by rememberSaveable { mutableStateOf(false) }
    var showReportDialog by rememberSaveable { mutableStateOf(false) }
    var reportedCommentId by rememberSaveable { mutableStateOf<String?>(null) }

    val currentSortType by treeTopicsViewModel.currentSortType.collectAsStateWithLifecycle()
    // valueOf maps by enum name, so it throws IllegalArgumentException if the view model's sort
    // type has a name that SortType lacks.
    var sortType by rememberSaveable { mutableStateOf(SortType.NEWEST) }
    // Mirror the view model's sort order into the locally saved sort type
    LaunchedEffect(currentSortType) {
        sortType = SortType.valueOf(currentSortType.name)
    }

    val authenticatedState = rememberSignedInState()

    val repliedCommentFromModel by inputFieldViewModel.repliedToComment.collectAsStateWithLifecycle()

    val topicId = replies ?: postId
    var hasPostedComment by rememberSaveable { mutableStateOf(false) }

    // One deletion view model per topic key. The initializer runs only when none exists yet under
    // that key, and its second argument is true only in root mode.
    val deletionViewModelKey = "CommentDeletionViewModel-$topicId"
    val deletionViewModel = viewModel<CommentDeletionViewModel>(
        viewModelStoreOwner = viewModelStoreOwner,
        key = deletionViewModelKey
    ) {
        CommentDeletionViewModel(topicId, replies == null)
    }
    // Reloads whenever the topic or the mode changes. The first composition also triggers a load.
    LaunchedEffect(topicId, replies == null) {
        treeTopicsViewModel.load(topicId, replies)
    }

    // Opens the report dialog at most once per distinct vodId. Because handledVodId is saved,
    // recreating the screen with the same vodId does not reopen it.
    LaunchedEffect(vodId) {
        if (vodId != null && vodId != handledVodId) {
            handledVodId = vodId
            reportedCommentId = vodId
            showReportDialog = true
        }
    }

    // The constant key means this runs once when the view enters composition. The flag is cleared
    // before navigating, so the navigation happens at most once.
    LaunchedEffect(false) {
        if (pendingPopBackStack) {
            pendingPopBackStack = false
            navController.popBackStack()
        }
    }

    LaunchedEffect(false) {
        if (pendingNavigateUp) {
            pendingNavigateUp = false
            navController.navigateUp()
        }
    }

    // The collector below lives for the whole composition. These wrappers let it read the latest
    // replies and reply target without restarting the collection.
    val currentReplies by rememberUpdatedState(replies)
    val currentRepliedToComment by rememberUpdatedState(repliedCommentFromModel)
    var hasScrolledToCreatedComment by rememberSaveable { mutableStateOf(false) }

    // Scroll to the top once the user's own top-level comment has been created
    LaunchedEffect(treeTopicsViewModel.creationSucceeded) {
        // On every success the reply target is cleared. The scroll to the first item happens only
        // for a top-level comment sent from root mode while no reply was targeted, as marked by
        // onCommentSent. Launching the scroll separately keeps the collector free to receive the
        // next event during the animation.
        treeTopicsViewModel.creationSucceeded.collect {
            inputFieldViewModel.clearReply()
            if (currentReplies == null && currentRepliedToComment == null && hasPostedComment) {
                hasPostedComment = false
                hasScrolledToCreatedComment = true
                coroutineScope.launch {
                    listState.animateScrollToItem(0)
                }
            }
        }
    }

    // Layers, in drawing order: the header plus list column, then the input bar aligned to the
    // bottom over the list, then the optional pill on top.
    Box(contentAlignment = Alignment.TopStart) {
        Column (
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if (replies != null) {
                RepliesHeader(
                    commentId = replies,
                    navigateToRoot = onBackClick,
                )
            } else {
                val isAnonymous = authenticatedState.isAnonymous
                // The behavior of the SDK's style, as the entry gate reads it (FOX_LOCAL hides the
                // bell). If no behavior is found for that key, the default config is used.
                val behavior = BehaviorConfig.byStyle[CommentsSdk.style] as CommentsBehavior?
                    ?: BehaviorConfig.default_
                // The bell is shown only for signed-in, non-anonymous users whose behavior does
                // not hide it.
                CommentsHeaderCompact(
                    postId = postId,
                    showMenu = showSettings,
                    showNotifications = !isAnonymous && !behavior.hideNotificationBell,
                    onMenuClick = { showSettingsSheet = true },
                    onNotificationsClick = { navController.navigate("notification-center") },
                )
            }
            // Fills the remaining height. The bottom content padding keeps the final rows
            // reachable above the overlaid input bar.
            LazyColumn(
                modifier = Modifier
                    .nestedScroll(nestedScrollConnection)
                    .fillMaxSize()
                    .padding(horizontal = HORIZONTAL_PADDING),
                state = listState,
                contentPadding = PaddingValues(bottom = BOTTOM_TEXT_FIELD_SPACING),
            ) {
                conversationTree(
                    replies = replies,
                    isLoading = isRepliesReallyLoading,
                    comments = treeTopicsMapped,
                    sortType = sortType,
                    viewModel = treeTopicsViewModel,
                    newCommentsCount = newCommentsCount,
                    navController = navController,
                    inputFieldViewModel = inputFieldViewModel,
                    showSettings = showSettings,
                    canInteract = canInteract,
                    hasError = hasError,
                    hapticFeedback = hapticFeedback,
                    loadingRepliesTopicId = loadingRepliesViewModelId,
                    pagingState = pagingState,
                    topicId = topicId,
                    isLoadingMore = isLoadingMore,
                )
            }
        }

        // imePadding lifts the bar above the keyboard, and navigationBarsPadding keeps it above
        // the system navigation bar.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(Colors.primaryBackground)
                // Swallow taps so they don't reach the list behind the input area
                .pointerInput(Unit) { detectTapGestures { } }
                .imePadding()
                .navigationBarsPadding()
        ) {
            Column {
                MainHorizontalDivider()
                // The field is clickable with no ripple and takes focus only when canInteract()
                // returns true at tap time. onCommentSent sets hasPostedComment before creating
                // the comment, so the success collector can recognise a root comment.
                // onCommentEdited ignores a null id. The spinner covers both creating and editing.
                MainTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = {
                                if (canInteract()) inputFieldViewModel.focus()
                            }
                        )
                        .padding(
                            horizontal = TEXT_FIELD_HORIZONTAL_PADDING,
                            vertical = TEXT_FIELD_VERTICAL_PADDING
                        ),
                    onCommentSent = { text ->
                        hasPostedComment = true
                        treeTopicsViewModel.createComment(text, topicId, replies)
                    },
                    onReplySent = { text, replyTopicId, level ->
                        treeTopicsViewModel.createReply(text, replyTopicId, level)
                    },
                    onCommentEdited = { commentId, text ->
                        commentId?.let { commentEditViewModel.edit(it, text) }
                    },
                    isDarkMode = Colors.isDarkTheme(),
                    isLoading = isCreatingComment || isEditingComment,
                    creationSucceededFlow = treeTopicsViewModel.creationSucceeded,
                    editSucceededFlow = commentEditViewModel.editSuccess,
                    inputViewModel = inputFieldViewModel,
                )
            }
        }

        // "New comments" pill, shown at the top while sorting by newest
        if (newCommentsCount > 0 && sortType == SortType.NEWEST) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopCenter)
                    .padding(top = 84.dp),
                contentAlignment = Alignment.Center
            ) {
                NewCommentsPill(
                    count = newCommentsCount,
                    onTapped = {
                        coroutineScope.launch {
                            // These steps run in order in one coroutine, so viewNewComments is
                            // called only after the scroll animation finishes.
                            listState.animateScrollToItem(0)
                            treeTopicsViewModel.viewNewComments()
                        }
                    },
                )
            }
        }
    }

    if (showSettingsSheet) {
        // Arguments are passed by position: a dismiss action, navigation to the blocked accounts
        // screen, an action that opens the avatar picker, and the flag that lets that option show.
        SettingsBottomSheet(
            { showSettingsSheet = false },
            { navController.navigate("blocked-accounts") },
            { isAvatarPickerVisible = true },
            showAvatarPicker
        )
    }

    if (isAvatarPickerVisible) {
        AvatarPickerBottomSheet(onDismiss = { isAvatarPickerVisible = false })
    }

    // Copied to a local so the null check smart-casts. The dialog needs both an id and the visible
    // flag, and dismissing clears both. handledVodId is left as it is, so the same vodId will not
    // reopen the dialog.
    val reportId = reportedCommentId
    if (reportId != null) {
        if (showReportDialog) {
            ReportDialog(reportId, {
                showReportDialog = false
                reportedCommentId = null
            })
        }
    }
}
