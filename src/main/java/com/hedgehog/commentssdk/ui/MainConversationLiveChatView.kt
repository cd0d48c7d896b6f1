/*
 * Wires a live chat screen: one LiveChatTopicsViewModel per post, and a lazy list whose scroll
 * position feeds two derived states. Effects pass those states back to the view model. The view
 * model's flows are collected as lifecycle-aware States and handed down still as States, so each
 * value is read where it is used. nestedConversationContent picks the rows and shows both
 * announcements and plain messages from the same id list.
 */
package com.hedgehog.commentssdk.ui

import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.hedgehog.commentssdk.data.domain.LivechatAnnouncement
import com.hedgehog.commentssdk.data.domain.ReactionsDisplayMode
import com.hedgehog.commentssdk.ui.components.ErrorStateView
import com.hedgehog.commentssdk.ui.livechat.LiveChatAnnouncementCard
import com.hedgehog.commentssdk.ui.livechat.LiveChatMessageCell
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.view_models.comments.base.TopicsViewModelFactory
import com.hedgehog.commentssdk.view_models.comments.livechat.LiveChatTopicsViewModel
import com.hedgehog.commentssdk.view_models.comments.textfield.LocalInputFieldViewModel
import com.hedgehog.commentssdk.view_models.core.rememberObjectState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The live chat of [postId]: the newest messages at the bottom, older pages loaded while scrolling up,
 * the composer below. The sockets reconnect whenever the screen resumes.
 */
@Composable
fun MainConversationLiveChatView(modifier: Modifier?, postId: String, navController: NavController, enableReactions: Boolean) {
    // Keyed by post id, so each post gets its own view model in the current ViewModelStoreOwner,
    // and returning to the same post reuses it.
    val viewModel: LiveChatTopicsViewModel = viewModel(
        key = "LiveChatTopicsViewModel-$postId",
        factory = TopicsViewModelFactory(ConversationViewMode.LIVE, postId),
    )
    // The one list state that the effects and the content both scroll.
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // With reverseLayout, index 0 is the newest message at the bottom.
    val isAtBottom = remember(listState) { derivedStateOf { listState.firstVisibleItemIndex == 0 } }
    // True when the last visible row is within the last two indices, the oldest end. E.g. with 50
    // rows and row 48 visible, 48 >= 48 is true; an empty list is never near the oldest end.
    val nearOldest = remember(listState) {
        derivedStateOf {
            val info = listState.layoutInfo
            info.totalItemsCount > 0 && (info.visibleItemsInfo.lastOrNull()?.index ?: 0) >= info.totalItemsCount - 2
        }
    }
    // Keyed on the view model, so initialize runs once per instance rather than on each
    // recomposition. The result of MainConversationLiveChatLambda is returned as this effect's
    // dispose action.
    DisposableEffect(viewModel) {
        viewModel.initialize(false)
        MainConversationLiveChatLambda(viewModel, 0)(this) as DisposableEffectResult
    }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on the lifecycle, so a new owner gets the observer and onDispose removes it from the
    // old one.
    DisposableEffect(lifecycle) {
        val observer = MainConversationLiveChatLifecycleObserver()
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
    // Reruns on each flip and reports the new value, false as well as true.
    LaunchedEffect(isAtBottom.value) { viewModel.setAtBottom(isAtBottom.value) }
    // Keyed on the cursor too, so reaching the oldest row asks again once the previous page is in.
    val paging = viewModel.paging.collectAsStateWithLifecycle()
    // loadMore runs only while the list is near the oldest row; when the flag turns false, the
    // effect does nothing.
    LaunchedEffect(nearOldest.value, paging.value?.next) { if (nearOldest.value) viewModel.loadMore() }
    // Collects for as long as this view model is shown; each emission animates to the newest row
    // at index 0.
    LaunchedEffect(viewModel) { viewModel.scrollToBottom.collect { listState.animateScrollToItem(0) } }
    // May hold null, in which case the content gets FULL.
    val reactionsMode = ReactionsDisplayMode.current.collectAsState()
    // Passes States rather than values, so each value is read where it is used.
    MainConversationLiveChatContent(
        inputFieldViewModel = LocalInputFieldViewModel.current,
        modifier = modifier ?: Modifier,
        viewModel = viewModel,
        listState = listState,
        hasError = viewModel.hasError.collectAsStateWithLifecycle(),
        isLoading = viewModel.isLoading.collectAsStateWithLifecycle(),
        commentOrder = viewModel.messages.collectAsStateWithLifecycle(),
        navController = navController,
        isLoadingMore = viewModel.isLoadingMore.collectAsStateWithLifecycle(),
        isAtBottom = isAtBottom,
        coroutineScope = coroutineScope,
        newCommentsCount = viewModel.unreadCount.collectAsStateWithLifecycle(),
        presenceBanner = viewModel.verifiedPresenceBanner.collectAsStateWithLifecycle(),
        postId = postId,
        enableReactions = enableReactions,
        isCommentSending = viewModel.isCreating.collectAsStateWithLifecycle(),
        reactionsMode = remember { derivedStateOf { reactionsMode.value ?: ReactionsDisplayMode.FULL } },
    )
}

/** Leaving the screen detaches the live chat from its socket events. */
internal fun DisposableEffectScope.OnDisposeEffect(id: Int, model: LiveChatTopicsViewModel): DisposableEffectResult =
    onDispose { model.unsubscribeFromEvents() }

/** The list's rows: an error, the first load, nothing yet, or the messages (announcements as cards). */
internal fun LazyListScope.nestedConversationContent(
    hasError: State<Boolean>,
    viewModel: LiveChatTopicsViewModel,
    isLoading: State<Boolean>,
    commentOrder: State<List<String>>,
    navController: NavController,
    isAuthenticated: Boolean,
    onBlockedBetweenTap: (String) -> Unit,
    isLoadingMore: State<Boolean>,
) {
    // Checked in this order: an error hides everything else, then the first load, then the empty
    // state.
    when {
        hasError.value -> item(key = "error") { ErrorStateView(Modifier.padding(horizontal = 16.dp)) { viewModel.retry() } }
        isLoading.value -> item(key = "initial_loading") { NestedCommentListLoaderItem() }
        commentOrder.value.isEmpty() -> item(key = "empty") { NestedEmptyStateItem() }
        else -> {
            // Each message id is its own key, so rows keep their state as new messages arrive;
            // Compose requires the ids to be unique.
            items(commentOrder.value, key = { it }) { id ->
                val announcement = rememberObjectState<LivechatAnnouncement>(id)
                // An id that resolves to a cached LivechatAnnouncement is drawn as a card; any
                // other id is treated as a message.
                if (announcement != null) {
                    // Uri.encode keeps the id a single route segment even if it contains slashes
                    // or spaces.
                    LiveChatAnnouncementCard(announcement, Modifier, onClick = { navController.navigate("announcement-chat/${Uri.encode(id)}") })
                } else {
                    LiveChatMessageCell(id, isAuthenticated, onBlockedBetweenTap, Modifier.padding(horizontal = 16.dp, vertical = 6.dp))
                }
            }
            // Appended after the messages, and only while an older page loads.
            if (isLoadingMore.value) item(key = "loading_more") { NestedCommentListLoaderItem() }
        }
    }
}

/** Scrolls to the newest message, which also shows the ones held back. */
internal fun scrollToLatest(viewModel: LiveChatTopicsViewModel, coroutineScope: CoroutineScope, listState: LazyListState): () -> Unit = {
    coroutineScope.launch {
        // animateScrollToItem suspends until the scroll ends, so the view model is told it is at
        // the bottom only once the list gets there.
        listState.animateScrollToItem(0)
        viewModel.setAtBottom(true)
    }
}

/** The announcement that an announcement's chat is about, with the way back to the main chat. */
@Composable
fun AnnouncementChatHeader(announcement: LivechatAnnouncement, onBack: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(end = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Colors.text)
        }
        // weight(1f) gives the card the width left after the back button and the row's end
        // padding.
        Column(Modifier.weight(1f)) { LiveChatAnnouncementCard(announcement) }
    }
}
