/*
 * Renders a live blog detail page from the state held by LiveBlogDetailViewModel. The public
 * screen hoists one LazyListState, which drives both the comment button's expanded state and the
 * entry list with its pagination watcher. It routes every gallery, deeplink and full-screen
 * request to openCustomTab. The content layer picks a view from the model's UI state, then
 * overlays the action bar and the comment button. The list layer builds header, intro, body
 * components, entries and tags. A snapshot-driven effect asks the model for more entries once the
 * final list item scrolls into view.
 */
package com.valroto.fts.mobile.android.ui.screens.liveblog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.FloatState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.hedgehog.commentssdk.ui.components.CommentsCtaHost
import com.hedgehog.commentssdk.ui.modifiers.SheetHeightSpec
import com.valroto.fts.mobile.android.events.PageData
import com.valroto.fts.mobile.android.ui.common.ArticleCommentButton
import com.valroto.fts.mobile.android.ui.common.ComponentPosition
import com.valroto.fts.mobile.android.ui.common.LocalComponentPosition
import com.valroto.fts.mobile.android.ui.common.LocalPageData
import com.valroto.fts.mobile.android.ui.models.AsyncComponentState
import com.valroto.fts.mobile.android.ui.models.LiveBlogDetailUiState
import com.valroto.fts.mobile.android.ui.models.LiveBlogEntrySortOrder
import com.valroto.fts.mobile.android.ui.models.LiveBlogEntryUiModel
import com.valroto.fts.mobile.android.ui.screens.ErrorScreen
import com.valroto.fts.mobile.android.ui.screens.InternetConnectionErrorScreen
import com.valroto.fts.mobile.android.ui.navigation.destinations.LiveBlogEntryDetail
import com.valroto.fts.mobile.android.ui.screens.article.ArticleActionsBottomBar
import com.valroto.fts.mobile.android.ui.screens.article.rememberArticleCommentButtonExpandedState
import com.valroto.fts.mobile.android.ui.theme.LocalFoxColors
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.android.ui.viewmodels.EmbedViewModel
import com.valroto.fts.mobile.android.ui.viewmodels.LiveBlogDetailViewModel
import com.valroto.fts.mobile.core.analytics.adobe.AnalyticsState
import java.util.Locale

/**
 * The live blog page of the LiveBlogDetail route: its header, intro and entries (paged in as the
 * list nears its end, in the chosen order), under the page's action bar and comments button. The
 * More of an entry opens the entry's own page.
 */
@Composable
fun LiveBlogDetailScreen(
    model: LiveBlogDetailViewModel,
    openWebView: (String) -> Unit,
    openCustomTab: (String) -> Unit,
    openEntry: (LiveBlogEntryDetail) -> Unit,
    commentCountText: State<String>,
) {
    // Hoisted here so the same scroll state feeds rememberArticleCommentButtonExpandedState and
    // the LazyColumn, and also the pagination effect that reads its layout info.
    val lazyListState = rememberLazyListState()
    // Gallery taps ignore the third argument and open the image URL at the tapped index. With
    // images [a, b], index 1 opens b and index 2 opens nothing, because getOrNull returns null. An
    // entry's More builds the destination from the entry id and the model's current post id and
    // URL, and drops the cache key and sort order it is given. The remembered alpha starts at 1f
    // and is only read here.
    LiveBlogDetailScreenContent(
        model = model,
        openWebView = openWebView,
        commentsEnabled = model.showComments.value,
        commentCountText = commentCountText,
        isBookmarkEnabled = true,
        showCommentButton = true,
        showComment = model.showComments,
        isCommentButtonExpanded = rememberArticleCommentButtonExpandedState(lazyListState, model.cacheOwnerKey),
        commentButtonBottomOffset = 0.dp,
        asyncComponentState = model.asyncComponentState.collectAsState(),
        lazyListState = lazyListState,
        contentBottomPadding = LocalFoxDimensions.current.bottomBarHeight,
        openCustomTab = openCustomTab,
        openImageGalleryScreen = { images, index, _ -> images.getOrNull(index)?.let(openCustomTab) },
        openDeeplink = openCustomTab,
        embedViewModel = viewModel(),
        expandedVideoElements = remember { mutableStateMapOf() },
        openFullScreenPdf = openCustomTab,
        openFullScreenAp = openCustomTab,
        openFullScreenFreeForm = openCustomTab,
        openFullScreenElectionResults = openCustomTab,
        onEntryMoreClick = { entry, _, _ ->
            openEntry(LiveBlogEntryDetail(entry.id, model.postId.value, model.liveBlogPostUrl.value))
        },
        alpha = remember { mutableFloatStateOf(1f) },
    )
}

/**
 * Switches on the model's live blog state to draw loading, web fallback, content or error views,
 * then stacks the bottom action bar and the floating comment button over whichever view is shown.
 */
@Composable
private fun LiveBlogDetailScreenContent(
    model: LiveBlogDetailViewModel,
    openWebView: (String) -> Unit,
    commentsEnabled: Boolean,
    commentCountText: State<String>,
    isBookmarkEnabled: Boolean,
    showCommentButton: Boolean,
    showComment: State<Boolean>,
    isCommentButtonExpanded: MutableState<Boolean>,
    commentButtonBottomOffset: Dp,
    asyncComponentState: State<AsyncComponentState>,
    lazyListState: LazyListState,
    contentBottomPadding: Dp,
    openCustomTab: (String) -> Unit,
    openImageGalleryScreen: (List<String>, Int, String) -> Unit,
    openDeeplink: (String) -> Unit,
    embedViewModel: EmbedViewModel,
    expandedVideoElements: SnapshotStateMap<String, Boolean>,
    openFullScreenPdf: (String) -> Unit,
    openFullScreenAp: (String) -> Unit,
    openFullScreenFreeForm: (String) -> Unit,
    openFullScreenElectionResults: (String) -> Unit,
    onEntryMoreClick: (LiveBlogEntryUiModel, String, LiveBlogEntrySortOrder) -> Unit,
    alpha: FloatState,
) {
    // A delegated read, so every state change recomposes the Box. The same snapshot value decides
    // the when branch and whether the comment button may appear.
    val liveBlogUiState by model.liveBlogUiState

    // The status bar inset applies to every child, including the bottom bar and comment button
    // overlays.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.statusBars),
    ) {
        when (val state = liveBlogUiState) {
            is LiveBlogDetailUiState.Loading -> {
                LoadingScreen()
            }

            is LiveBlogDetailUiState.WebViewFallBack -> {
                // Keyed on the URL, so the web view opens once per fallback URL rather than on
                // every recomposition. Nothing but the bottom bar is drawn in this branch.
                LaunchedEffect(state.url) {
                    openWebView(state.url)
                }
            }

            is LiveBlogDetailUiState.Content -> {
                // The effect leaves composition whenever the state moves away from Content. A
                // later return to Content, for example after a retry, starts a new session, as
                // does a change of cacheOwnerKey.
                LaunchedEffect(model.cacheOwnerKey) { model.sessionTracker.startSession() }
                // The title is lowercased with Locale.ROOT, so the analytics page name does not
                // vary with the device language.
                CompositionLocalProvider(
                    LocalPageData provides PageData(
                        AnalyticsState.Article,
                        state.header.title.lowercase(Locale.ROOT),
                    ),
                ) {
                    // The cache owner key is added to the embed scope id, to gallery calls and to
                    // entry More clicks, and More also carries the sort order current at click
                    // time. Pull-to-refresh calls retryLoadLiveBlog with its default argument,
                    // while the error screens pass true.
                    LiveBlogDetailContent(
                        content = state,
                        embedScopeId = "liveblog-main:${model.cacheOwnerKey}",
                        asyncComponentState = asyncComponentState,
                        sortOrder = model.sortOrder.value,
                        onSortOrderChange = model::onSortOrderChange,
                        lazyListState = lazyListState,
                        bottomContentPadding = contentBottomPadding,
                        onRefresh = model::retryLoadLiveBlog,
                        openCustomTab = openCustomTab,
                        openImageGalleryScreen = { images, index ->
                            openImageGalleryScreen(images, index, model.cacheOwnerKey)
                        },
                        openDeeplink = openDeeplink,
                        embedViewModel = embedViewModel,
                        expandedVideoElements = expandedVideoElements,
                        openFullScreenPdf = openFullScreenPdf,
                        openFullScreenAp = openFullScreenAp,
                        openFullScreenFreeForm = openFullScreenFreeForm,
                        openFullScreenElectionResults = openFullScreenElectionResults,
                        onEntryMoreClick = { entry ->
                            onEntryMoreClick(entry, model.cacheOwnerKey, model.sortOrder.value)
                        },
                        onLoadMore = model::loadMoreEntries,
                        onPaginationEndZoneVisibility = model::onPaginationEndZoneVisibilityChange,
                    )
                }
            }

            is LiveBlogDetailUiState.ConnectivityError -> {
                // Remembered per model so the retry lambda keeps its identity across
                // recompositions of the error branch.
                val onRetry = remember(model) { { model.retryLoadLiveBlog(true) } }
                InternetConnectionErrorScreen(onRetry = onRetry)
            }

            is LiveBlogDetailUiState.Error -> {
                val onRetry = remember(model) { { model.retryLoadLiveBlog(true) } }
                ErrorScreen(onRetry = onRetry)
            }
        }
        // Declared after the when, so it draws on top and shows in every state, including loading
        // and errors.
        ArticleActionsBottomBar(
            Modifier
                .alpha(alpha.floatValue)
                .align(Alignment.BottomCenter),
            true,
            commentsEnabled,
            model.isSaved,
            commentCountText,
            isBookmarkEnabled,
        )
        // Reading the value here subscribes this scope to comment count changes, which can show or
        // hide the button.
        val commentCount = commentCountText.value
        val bottomBarHeight = LocalFoxDimensions.current.bottomBarHeight
        // The comment button floats above the bottom bar and is only shown for loaded content.
        if (showCommentButton && showComment.value && commentCount.isNotBlank() &&
            liveBlogUiState is LiveBlogDetailUiState.Content
        ) {
            // CommentsCtaHost gets the post id and a 0.9 sheet height fraction, and supplies
            // openComments for the button's click. The bottom padding is the bar height plus
            // commentButtonBottomOffset (0.dp from the public screen) plus dimen16, so the button
            // clears the bar by dimen16.
            CommentsCtaHost(model.postId.value, SheetHeightSpec.Fraction(0.9f)) { _, openComments ->
                ArticleCommentButton(
                    commentCount,
                    Modifier
                        .align(Alignment.BottomEnd)
                        .padding(
                            end = LocalFoxDimensions.current.dimen16,
                            bottom = bottomBarHeight + commentButtonBottomOffset + LocalFoxDimensions.current.dimen16,
                        )
                        .clickable(onClick = openComments),
                    isCommentButtonExpanded.value,
                )
            }
        }
    }
}

/**
 * Builds the scrolling page for loaded content and attaches the pagination watcher to the same
 * list state.
 */
@Composable
private fun LiveBlogDetailContent(
    content: LiveBlogDetailUiState.Content,
    embedScopeId: String,
    asyncComponentState: State<AsyncComponentState>,
    sortOrder: LiveBlogEntrySortOrder,
    onSortOrderChange: (LiveBlogEntrySortOrder) -> Unit,
    lazyListState: LazyListState,
    bottomContentPadding: Dp,
    onRefresh: () -> Unit,
    openCustomTab: (String) -> Unit,
    openImageGalleryScreen: (List<String>, Int) -> Unit,
    openDeeplink: (String) -> Unit,
    embedViewModel: EmbedViewModel,
    expandedVideoElements: SnapshotStateMap<String, Boolean>,
    openFullScreenPdf: (String) -> Unit,
    openFullScreenAp: (String) -> Unit,
    openFullScreenFreeForm: (String) -> Unit,
    openFullScreenElectionResults: (String) -> Unit,
    onEntryMoreClick: (LiveBlogEntryUiModel) -> Unit,
    onLoadMore: () -> Unit,
    onPaginationEndZoneVisibility: (Boolean) -> Unit,
) {
    // Called on every recomposition with the latest flags. The effect keeps one collector alive
    // and reads these values through updated state.
    LiveBlogDetailPaginationEffect(
        lazyListState = lazyListState,
        isPaginating = content.isPaginating,
        hasMoreEntries = content.hasMoreEntries,
        entriesPaginationFailed = content.entriesPaginationFailed,
        onLoadMore = onLoadMore,
        onPaginationEndZoneVisibility = onPaginationEndZoneVisibility,
    )
    PullToRefreshWrapper(onRefresh = onRefresh) {
        // totalItemsCount counts every item below, including header, intro, components, indicator
        // and tags. The pagination trigger therefore depends on the final item of the whole list,
        // not the last entry.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .testTag("live_blog_detail_screen"),
            state = lazyListState,
            contentPadding = PaddingValues(
                top = LocalFoxDimensions.current.defaultScreenVerticalPadding,
                bottom = bottomContentPadding,
            ),
        ) {
            // Unkeyed, like the intro, the entries header and the trailing items, so Compose
            // places them by position.
            item {
                LiveBlogHeader(content.header, Modifier.padding(horizontal = LocalFoxDimensions.current.screenHorizontalPadding))
            }

            // The intro item exists only when the HTML is non-null and non-blank. An empty or
            // whitespace intro adds no row.
            content.introHtml
                ?.takeIf { it.isNotBlank() }
                ?.let { intro ->
                    item {
                        LiveBlogIntro(intro, openDeeplink)
                    }
                }

            // Keys must be unique within a LazyColumn, so two components sharing an id would fail
            // at layout. Positions are one-based under section "1": the third component reports
            // "3".
            itemsIndexed(
                items = content.components,
                key = { _, item -> item.id },
            ) { index, item ->
                val expansionKey = "content_${item.id}"
                CompositionLocalProvider(
                    LocalComponentPosition provides ComponentPosition("1", (index + 1).toString()),
                ) {
                    val dimensions = LocalFoxDimensions.current
                    // A key missing from the shared map counts as collapsed, so a fresh map starts
                    // every video collapsed.
                    val isExpanded = expandedVideoElements[expansionKey] ?: false
                    // Flips the stored flag and treats absent as false, so the first tap stores
                    // true. It is remembered per map and key, so the lambda survives
                    // recomposition.
                    val onToggleExpanded = remember(expandedVideoElements, expansionKey) {
                        { expandedVideoElements[expansionKey] = !(expandedVideoElements[expansionKey] ?: false) }
                    }
                    // The last two arguments are fixed at an empty string and false for every body
                    // component.
                    item.ArticleItem(
                        asyncComponentState,
                        isExpanded,
                        onToggleExpanded,
                        openCustomTab,
                        openImageGalleryScreen,
                        openDeeplink,
                        Modifier.padding(
                            start = dimensions.screenHorizontalPadding,
                            top = dimensions.articleContentSpacing,
                            end = dimensions.screenHorizontalPadding,
                        ),
                        embedScopeId,
                        embedViewModel,
                        openFullScreenPdf,
                        openFullScreenAp,
                        openFullScreenFreeForm,
                        openFullScreenElectionResults,
                        "",
                        false,
                    )
                }
            }

            // The sort header shows only when entries exist. The empty view needs both no paging
            // in progress and no more entries, so an empty list that can still load more shows
            // neither.
            if (content.entries.isNotEmpty()) {
                item {
                    LiveBlogEntriesHeader(content, sortOrder, onSortOrderChange)
                }
                // The key joins id and index, so an id repeated across pages cannot clash. Entry
                // "x" at index 3 gets "x_3", and the key changes if the entry moves, which resets
                // that row's remembered state.
                itemsIndexed(
                    items = content.entries,
                    key = { index, item -> "${item.id}_$index" },
                ) { index, item ->
                    LiveBlogEntryRow(
                        content,
                        item,
                        index,
                        asyncComponentState,
                        openCustomTab,
                        openImageGalleryScreen,
                        openDeeplink,
                        embedViewModel,
                        expandedVideoElements,
                        openFullScreenPdf,
                        openFullScreenAp,
                        openFullScreenFreeForm,
                        openFullScreenElectionResults,
                        onEntryMoreClick,
                    )
                }
            } else if (!content.isPaginating && !content.hasMoreEntries) {
                item {
                    LiveBlogEmptyEntriesView()
                }
            }

            // Appended after the entries while a page loads, which also raises totalItemsCount by
            // one.
            if (content.isPaginating) {
                item {
                    LiveBlogPaginationIndicator()
                }
            }

            // Tags come last, so when tags exist the tag item is the one that must be visible to
            // trigger loading.
            content.header.tags?.takeIf { it.isNotEmpty() }?.let { tags ->
                item {
                    LiveBlogTags(tags)
                }
            }
        }
    }
}

/**
 * Draws one entry preceded by its separator and binds the More click to this entry.
 */
@Composable
private fun LiveBlogEntryRow(
    content: LiveBlogDetailUiState.Content,
    model: LiveBlogEntryUiModel,
    index: Int,
    asyncComponentState: State<AsyncComponentState>,
    openCustomTab: (String) -> Unit,
    openImageGalleryScreen: (List<String>, Int) -> Unit,
    openDeeplink: (String) -> Unit,
    embedViewModel: EmbedViewModel,
    expandedVideoElements: SnapshotStateMap<String, Boolean>,
    openFullScreenPdf: (String) -> Unit,
    openFullScreenAp: (String) -> Unit,
    openFullScreenFreeForm: (String) -> Unit,
    openFullScreenElectionResults: (String) -> Unit,
    onEntryMoreClick: (LiveBlogEntryUiModel) -> Unit,
) {
    // Index 0 asks for position -1, which getOrNull turns into null, so the first entry counts as
    // not following a pinned one.
    val previousItem = content.entries.getOrNull(index - 1)
    val needsDivider = (previousItem?.isPinned ?: false)
    // A divider precedes every entry except the first and any entry directly after a pinned one.
    // For [P, P, N, N] that gives nothing, a spacer, nothing, and then a divider before the last
    // entry.
    if (index > 0 && !needsDivider) {
        HorizontalDivider(
            modifier = Modifier.padding(
                horizontal = LocalFoxDimensions.current.screenHorizontalPadding,
            ),
            thickness = 1.dp,
            color = LocalFoxColors.current.articleSummaryDividerColor,
        )
    } else if (needsDivider && model.isPinned) {
        // Consecutive pinned entries are separated by a thin spacer instead of a divider.
        Spacer(modifier = Modifier.height(1.dp))
    }
    // Keyed on the callback and entry, so recomposing an unchanged row passes the same click
    // lambda to the preview.
    val onMoreClick = remember(onEntryMoreClick, model) { { onEntryMoreClick(model) } }
    // Receives a bare Modifier and the shared expansion map, so entries and body components toggle
    // videos through one map.
    LiveBlogEntryPreview(
        model,
        index,
        asyncComponentState,
        Modifier,
        openCustomTab,
        openImageGalleryScreen,
        openDeeplink,
        embedViewModel,
        expandedVideoElements,
        openFullScreenPdf,
        openFullScreenAp,
        openFullScreenFreeForm,
        openFullScreenElectionResults,
        onMoreClick,
    )
}

/**
 * Turns scroll position into load-more requests and into end-zone visibility reports for the
 * model.
 */
@Composable
private fun LiveBlogDetailPaginationEffect(
    lazyListState: LazyListState,
    isPaginating: Boolean,
    hasMoreEntries: Boolean,
    entriesPaginationFailed: Boolean,
    onLoadMore: () -> Unit,
    onPaginationEndZoneVisibility: (Boolean) -> Unit,
) {
    // Each wrapper lets the long-lived collector read the newest flag or callback without
    // restarting the LaunchedEffect when they change.
    val currentOnPaginationEndZoneVisibility by rememberUpdatedState(onPaginationEndZoneVisibility)
    val currentIsPaginating by rememberUpdatedState(isPaginating)
    val currentHasMoreEntries by rememberUpdatedState(hasMoreEntries)
    val currentEntriesPaginationFailed by rememberUpdatedState(entriesPaginationFailed)
    val currentOnLoadMore by rememberUpdatedState(onLoadMore)

    // Keyed only on the list state, so flag or callback changes never cancel the running
    // collector.
    LaunchedEffect(lazyListState) {
        // snapshotFlow emits only when the last visible index changes. Changes to the flags or the
        // item count alone do not re-run the check. A null index, from a list with nothing
        // visible, takes the else branch.
        snapshotFlow {
            lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
        }.collect { lastVisibleIndex ->
            val totalItemsCount = lazyListState.layoutInfo.totalItemsCount
            // Load more once the last visible item is within two items of the end.
            if (lastVisibleIndex != null && totalItemsCount - lastVisibleIndex < 2) {
                // With 10 items, index 9 gives 10 − 9 = 1 and passes, while index 8 gives 2 and
                // does not. A request goes out only if no page is loading, more entries exist and
                // the last page did not fail.
                if (!currentIsPaginating && currentHasMoreEntries && !currentEntriesPaginationFailed) {
                    currentOnLoadMore()
                }
            } else {
                // This effect only ever reports false, whenever the last visible item is not the
                // final list item or nothing is visible.
                currentOnPaginationEndZoneVisibility(false)
            }
        }
    }
}
