/*
 * Maps the entry view model's UI state onto one screen: loading, the entry drawn through
 * ArticleContents, a web fallback, or one of two error screens. The list state and the retry
 * action are created above the state switch, so they outlive state changes. Every retry, whether a
 * pull or a button, goes through the same retryLoadEntry(true) call.
 */
package com.valroto.fts.mobile.android.ui.screens.liveblog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.valroto.fts.mobile.android.ui.models.ArticleUiState
import com.valroto.fts.mobile.android.ui.screens.ErrorScreen
import com.valroto.fts.mobile.android.ui.screens.InternetConnectionErrorScreen
import com.valroto.fts.mobile.android.ui.screens.article.ArticleContents
import com.valroto.fts.mobile.android.ui.viewmodels.LiveBlogEntryDetailViewModel

/**
 * The page of one live blog entry (the LiveBlogEntryDetail route): the entry as an article, its
 * web page when the native page is off or empty, or an error with a retry.
 */
@Composable
fun LiveBlogEntryDetailScreen(
    viewModel: LiveBlogEntryDetailViewModel,
    openWebView: (String) -> Unit,
    openCustomTab: (String) -> Unit,
    commentCountText: State<String>,
    showCommentButton: Boolean,
) {
    // Held outside the when, so leaving Content for Loading during a refresh and then coming back
    // keeps the scroll position.
    val lazyListState = rememberLazyListState()
    // Collected here and passed down as a State, so only the components that read it recompose
    // when it changes.
    val asyncComponentState = viewModel.asyncComponentState.collectAsState()
    // The retry reloads past the caches, from every error state.
    val onRetry = remember(viewModel) { { viewModel.retryLoadEntry(true) } }
    Box(Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.statusBars)) {
        // Reading uiState.value here recomposes the screen on each new state. A gallery tap opens
        // the tapped image's URL in a custom tab, and an out-of-range index opens nothing. The web
        // fallback calls openWebView once per distinct URL, through a LaunchedEffect keyed on that
        // URL.
        when (val state = viewModel.uiState.value) {
            is ArticleUiState.Loading -> LoadingScreen()
            is ArticleUiState.Content -> ArticleContents(
                header = state.header,
                components = state.components,
                asyncComponentState = asyncComponentState,
                openCustomTab = openCustomTab,
                openImageGalleryScreen = { images, index -> images.getOrNull(index)?.let(openCustomTab) },
                openDeeplink = openCustomTab,
                embedViewModel = viewModel(),
                cacheOwnerKey = viewModel.cacheOwnerKey,
                lazyListState = lazyListState,
                onRefresh = onRetry,
                commentCountText = commentCountText.value,
                postId = viewModel.postId.value,
                // The comments button shows only where the entry has comments.
                showCommentButton = showCommentButton && viewModel.showComments.value,
            )
            is ArticleUiState.WebViewFallBack -> LaunchedEffect(state.url) { openWebView(state.url) }
            is ArticleUiState.ConnectivityError -> InternetConnectionErrorScreen(onRetry = onRetry)
            is ArticleUiState.Error -> ErrorScreen(onRetry = onRetry)
        }
    }
}
