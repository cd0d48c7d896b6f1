/*
 * Shows one comment's reply thread: a header, a scrolling list with the root comment first and its
 * replies below, a reply bar pinned to the bottom, and a new-comments pill on top. The tree view
 * model is keyed by the thread id; it loads the thread, supplies the replies and paging state, and
 * emits creation events. The page collects those events to navigate or scroll. The bottom text
 * field and the in-list root comment share one input field view model, so the reply target chosen
 * in the list decides what the bar sends. Posting and opening the reply field both pass through
 * the comment entry gate.
 */
package com.hedgehog.commentssdk.ui.comments

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.hedgehog.commentssdk.ui.ConversationViewMode
import com.hedgehog.commentssdk.ui.header.MainTextField
import com.hedgehog.commentssdk.ui.header.PreviousCommentsHeader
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
import com.hedgehog.commentssdk.ui.rememberCommentEntryGate
import androidx.compose.foundation.lazy.itemsIndexed
import com.hedgehog.commentssdk.ui.CommentItem
import com.hedgehog.commentssdk.ui.CreateTopicAction
import com.hedgehog.commentssdk.ui.RetryErrorItem
import com.hedgehog.commentssdk.ui.comments_tree.NewsCommentViewTree
import com.hedgehog.commentssdk.ui.components.TreeTopicsListFooter
import com.hedgehog.commentssdk.view_models.comments.base.TreeComment




/**
 * Horizontal and vertical padding around the bottom text field inside the reply bar.
 */
val TEXT_FIELD_HORIZONTAL_PADDING = 13.dp
val TEXT_FIELD_VERTICAL_PADDING = 9.dp
val BOTTOM_TEXT_FIELD_SPACING = 80.dp

/**
 * The default tree view model is keyed by commentId, so each thread gets its own instance in the
 * ViewModelStore, while commentEditViewModel has no key and comes from the default store entry.
 * The caller's modifier is applied to the LazyColumn, not to the outer Box.
 */
@Composable
fun SingleCommentRepliesPage(
    modifier: Modifier = Modifier,
    commentId: String,
    treeViewModel: TreeTopicsViewModel = viewModel(
        key = "TopicsTreeViewModel-$commentId",
        factory = TopicsViewModelFactory(
            ConversationViewMode.TREE,
            commentId
        )
    ),
    navController: NavController,
    inputFieldViewModel: InputFieldViewModel = LocalInputFieldViewModel.current,
    commentEditViewModel: CommentEditViewModel = viewModel(),
    isInitialLoading: Boolean,
) {
    // The fixed key makes every screen under the same ViewModelStoreOwner share one auth view
    // model.
    val authViewModel: AuthViewModel = viewModel(key = "AuthViewModel")
    val isAuthenticated by authViewModel.isAuthenticated.collectAsStateWithLifecycle()
    // The gate is a function that returns a Boolean; the page calls it on taps, on reply-field
    // visibility changes and on posting.
    val requireAuthOnPost = rememberCommentEntryGate(postId = commentId, isAuthenticated = isAuthenticated)
    val isReplyPending = remember { mutableStateOf(false) }
    // Once the user is authenticated, any pending reply flag is cleared. The effect restarts
    // whenever isAuthenticated changes.
    LaunchedEffect(isAuthenticated) {
        if (isAuthenticated && isReplyPending.value) {
            isReplyPending.value = false
        }
    }
    val nestedScrollInterop = rememberNestedScrollInteropConnection()
    val lazyListState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    // Holds the id of the comment currently being replied to, or null, and is compared to
    // commentId below.
    val repliesToCommentId by inputFieldViewModel.repliedToComment.collectAsStateWithLifecycle()
    val state by treeViewModel.state.collectAsStateWithLifecycle()
    val commentsList = state.toList()
    val loadMoreCommentId by treeViewModel.loadingRepliesTopicId.collectAsStateWithLifecycle()
    val isLoadingMore by treeViewModel.isLoadingMore.collectAsStateWithLifecycle()
    val hasError by treeViewModel.hasError.collectAsStateWithLifecycle()
    val isSending by treeViewModel.isCreating.collectAsStateWithLifecycle()
    val isEditing by commentEditViewModel.isEditing.collectAsStateWithLifecycle()
    val paging by treeViewModel.paging.collectAsStateWithLifecycle()
    val newCommentsCount by treeViewModel.newCommentsCount.collectAsStateWithLifecycle()

    val replyComments =
        commentsList
            .filter { it.id != commentId }

    // The loader shows only while this thread's replies are loading and none have arrived. As soon
    // as one reply is present, the list is shown, even if loading continues.
    val isLoadingReplies = loadMoreCommentId == commentId && replyComments.isEmpty()

    // Filled by the reply action when the parent is at the maximum nesting level. It is saveable,
    // so it survives configuration changes between sending and the creation event.
    val pendingMaxLevelReplyParent = rememberSaveable { mutableStateOf<String?>(null) }

    // Keyed per thread, and built with this thread's id and false.
    val commentDeletionKey = "CommentDeletionViewModel-$commentId"
    val deletionViewModel: CommentDeletionViewModel = viewModel(key = commentDeletionKey) {
        CommentDeletionViewModel(commentId, false)
    }

    // Asks the view model to load this thread, and does so again whenever commentId changes.
    LaunchedEffect(commentId) {
        treeViewModel.showThread(commentId)
    }

    // The creation collector below runs for as long as this composition lives. It reads the reply
    // target through this state, so it sees the latest value without restarting.
    val currentRepliedToCommentId = rememberUpdatedState(repliesToCommentId)

    /** The most‑recently handled creation event's id — used to dedup one-shot SharedFlow delivery. */
    val lastCreationHandledId = rememberSaveable { mutableStateOf<Long?>(null) }

    // Keyed on the flow instance, so collection restarts only when the view model hands out a
    // different flow.
    LaunchedEffect(treeViewModel.creationSucceeded) {
        treeViewModel.creationSucceeded.collect { created ->
            // An event that was already handled is skipped.
            if (lastCreationHandledId.value == created.id) return@collect
            lastCreationHandledId.value = created.id

            // A reply to a parent at the maximum nesting level opens that parent's
            // replies screen instead of scrolling in place.
            val maxLevelParent = pendingMaxLevelReplyParent.value
            if (maxLevelParent != null) {
                pendingMaxLevelReplyParent.value = null
                inputFieldViewModel.cancelAll()
                navController.navigate("single-replies/$maxLevelParent")
                return@collect
            }

            // Scrolls only for replies to the root comment, or when no target is set. Row 0 is the
            // root comment item, so index 1 is the first row after it. Replies to nested comments
            // leave the scroll position alone.
            val replyTarget = currentRepliedToCommentId.value
            if (replyTarget == null || replyTarget == commentId) {
                coroutineScope.launch {
                    lazyListState.scrollToItem(1)
                }
            }
        }
    }

    // Children are stacked in order: the list column, then the bottom reply bar, then the pill.
    // Later children draw on top of earlier ones.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PreviousCommentsHeader(
                modifier = Modifier.padding(horizontal = 16.dp),
                navController = navController,
                commentId = commentId
            )
            // Leaves a 16 dp gap between the header and the list.
            Box(modifier = Modifier.height(16.dp))

            // The nested scroll connection lets the list take part in nested scrolling with a
            // hosting View parent.
            LazyColumn(
                modifier =
                    modifier
                        .nestedScroll(nestedScrollInterop)
                        .then(Modifier.fillMaxSize())
                        .padding(horizontal = 16.dp),
                state = lazyListState
            ) {
                // Row 0 is always the root comment, which the scroll to index 1 above relies on.
                item {
                    InputField(
                        items = replyComments,
                        commentId = commentId,
                        navController = navController,
                        treeTopicsVm = treeViewModel,
                        viewModel = inputFieldViewModel,
                        isInitialLoading = isInitialLoading,
                        requireAuthOnPost = requireAuthOnPost,
                    )
                }
                if (hasError) {
                    item {
                        // RetryErrorItem returns a function, which is called here with this item
                        // scope.
                        RetryErrorItem(treeViewModel, true)(this)
                    }
                } else if (isLoadingReplies) {
                    item {
                        SingleCommentRepliesPageLoaderItem()
                    }
                } else {
                    // Rows are keyed by comment id. LazyColumn rejects duplicate keys, so ids in
                    // replyComments must be unique.
                    itemsIndexed(
                        items = replyComments,
                        key = { _, comment -> comment.id }
                    ) { index, _ ->
                        CommentItem(
                            items = replyComments,
                            comments = replyComments,
                            viewModel = treeViewModel,
                            navController = navController,
                            inputFieldViewModel = inputFieldViewModel,
                            enableReactions = true,
                            commentEntryGate = requireAuthOnPost,
                            loadingRepliesTopicId = loadMoreCommentId,
                            index = index,
                        )
                    }
                }

                // The paging footer is hidden during the initial reply load and once the last page
                // is reached.
                if (!isLoadingReplies && !paging.isLast()) {
                    item {
                        TreeTopicsListFooter(treeViewModel, rememberUpdatedState(isLoadingMore))
                    }
                }
                // This row always comes last, after the replies and any footer.
                item {
                    SingleCommentRepliesPageSpacerItem()
                }
            }
        }

        // The empty drag detector and the click handler without an indication make this bar handle
        // its own touches. A tap anywhere on it runs the entry gate, and the gate's Boolean result
        // is ignored. The IME and navigation-bar paddings keep the bar above the keyboard and the
        // system navigation bar.
        Box(
            modifier =
                Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(Colors.primaryBackground, RectangleShape)
                    .pointerInput(Unit) { detectDragGestures { _, _ -> } }
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { requireAuthOnPost() },
                    )
                    .imePadding()
                    .navigationBarsPadding()
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                MainHorizontalDivider()
                // A new top-level comment is created with commentId in both id arguments. An edit
                // with a null id is dropped. The field shows loading while a comment is being sent
                // or edited.
                MainTextField(
                    modifier =
                        Modifier
                            .fillMaxWidth(1f)
                            .padding(
                                horizontal = TEXT_FIELD_HORIZONTAL_PADDING,
                                vertical = TEXT_FIELD_VERTICAL_PADDING
                            ),
                    onCommentSent = { treeViewModel.createComment(it, commentId, commentId) },
                    // A reply to a parent at the maximum nesting level stores that parent before
                    // sending, so the value is in place when creationSucceeded emits for this send.
                    onReplySent = remember(treeViewModel) { CreateTopicAction(treeViewModel, pendingMaxLevelReplyParent, 0) },
                    onCommentEdited = { editedId, text -> editedId?.let { commentEditViewModel.edit(it, text) } },
                    isDarkMode = Colors.isDarkTheme(),
                    isLoading = isSending || isEditing,
                    creationSucceededFlow = treeViewModel.creationSucceeded,
                    editSucceededFlow = commentEditViewModel.editSuccess,
                    inputViewModel = inputFieldViewModel,
                )
            }
        }

        // The pill sits 88 dp from the top. Tapping it hands this page's coroutine scope and list
        // state to the view model, which performs the scroll.
        if (newCommentsCount > 0) {
            Box(
                modifier = Modifier.fillMaxWidth(1f).align(Alignment.TopCenter).padding(top = 88.dp),
                contentAlignment = Alignment.Center
            ) {
                NewCommentsPill(
                    count = newCommentsCount,
                    onTapped = { treeViewModel.scrollToNewComments(coroutineScope, lazyListState) }
                )
            }
        }
    }
}

/**
 * The thread's first comment, above its replies: the user replies to it from the input field
 * below the list.
 */
@Composable
private fun InputField(
    items: List<TreeComment>,
    commentId: String,
    navController: NavController,
    treeTopicsVm: TreeTopicsViewModel,
    viewModel: InputFieldViewModel,
    isInitialLoading: Boolean,
    requireAuthOnPost: () -> Boolean,
) {
    // The comment is drawn at nesting level 0, without taking focus. The replies section is shown
    // only when the thread has at least one reply. Each change in the replies text field's
    // visibility runs the entry gate.
    NewsCommentViewTree(
        commentId = commentId,
        navController = navController,
        model = treeTopicsVm,
        nestingLevel = 0,
        showReplies = items.isNotEmpty(),
        inputFieldViewModel = viewModel,
        showReactions = true,
        requestFocus = false,
        onRepliesTextFieldVisibilityChanged = { requireAuthOnPost() },
    )
}
