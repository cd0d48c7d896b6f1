/*
 * Loads the home feed layout from the repository and shows loading, error or content. For content,
 * it renders the layout's components in a lazy list that picks a view per component type. The feed
 * keeps only social cards and live blogs. The list composable is shared with the Watch tab, which
 * also feeds it video playlists. Social cards share one visibility state and the list's window
 * bounds, which a view-portion tracker watches through the list state.
 */
package com.valroto.fts.mobile.android.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import com.valroto.fts.mobile.android.ui.common.LiveBlog
import com.valroto.fts.mobile.android.ui.common.LocalOpenContentHandler
import com.valroto.fts.mobile.android.ui.common.shelves.socialcard.SocialCardItem
import com.valroto.fts.mobile.android.ui.common.shelves.socialcard.SocialCardVisibilityState
import com.valroto.fts.mobile.android.ui.common.shelves.socialcard.SocialFeedViewPortionTracker
import com.valroto.fts.mobile.android.ui.models.SocialCardItemUiModel
import com.valroto.fts.mobile.android.ui.player.PlaylistItemRow
import com.valroto.fts.mobile.android.ui.player.playlistItems
import com.valroto.fts.mobile.android.ui.screens.liveblog.LoadingScreen
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.core.logging.TimberLoggingProvider
import com.valroto.fts.mobile.core.persistence.YouData
import com.valroto.fts.mobile.network.deniro.DeniroApiRepository
import com.valroto.fts.mobile.network.deniro.model.LayoutComponent
import com.valroto.fts.mobile.network.deniro.model.LayoutResult
import com.valroto.fts.mobile.network.deniro.model.LiveBlogModel
import com.valroto.fts.mobile.network.deniro.model.SocialCardComponent
import com.valroto.fts.mobile.network.deniro.model.VideoPlaylistModel
import org.koin.compose.koinInject

/**
 * The Feed tab: the home layout's live blogs and social cards, each through its view. A component
 * the app has no view for is left out.
 */
@Composable
fun FeedScreen(
    repository: DeniroApiRepository = koinInject(),
    loggingProvider: TimberLoggingProvider = koinInject(),
) {
    // Bumped by the error page's retry; being a key of produceState below, each increment reruns
    // the fetch.
    var attempt by remember { mutableIntStateOf(0) }
    // Null means the first fetch has not finished. The state is not reset on retry, so a failure
    // keeps showing the error page until the new result arrives. Failures are logged before being
    // stored.
    val layout by produceState<Result<LayoutResult>?>(null, attempt) {
        value = runCatching { repository.getFeed() }.onFailure { loggingProvider.error(throwable = it) }
    }
    val result = layout
    val listState = rememberLazyListState()
    // The order matters: null is checked before isFailure, and getOrThrow below is reached only
    // for a success, so it cannot throw.
    when {
        result == null -> LoadingScreen()
        result.isFailure -> ErrorScreen(onRetry = { attempt++ })
        else -> LayoutComponentList(
            components = result.getOrThrow().data.mainContent.filter { it is SocialCardComponent || it.componentModel is LiveBlogModel },
            listState = listState,
            modifier = Modifier.fillMaxSize().testTag("feed"),
            contentPadding = PaddingValues(vertical = LocalFoxDimensions.current.defaultScreenVerticalPadding),
        )
    }
}

/**
 * A layout's components in a list, each through its view: a social card, whose views are reported
 * to SPS; a live blog as its card, under the user's home station; a video playlist's videos, a tap
 * opening one on the player screen. A component the app has no view for shows nothing.
 */
@Composable
fun LayoutComponentList(
    components: List<LayoutComponent>,
    listState: LazyListState,
    modifier: Modifier,
    contentPadding: PaddingValues,
    youData: YouData = koinInject(),
) {
    // remember keyed on youData subscribes once per YouData instance rather than on every
    // recomposition. The initial null yields an empty call sign until the home station arrives.
    val homeStation by remember(youData) { youData.subscribeToHomeStation() }.collectAsState(null)
    // Holds the list's bounds in window coordinates, updated on every layout pass. It is
    // remembered so every social card reads the same holder.
    val listRect = remember { mutableStateOf(Rect.Zero) }
    // One visibility state is shared by the view-portion tracker and every social card, so they
    // all report into the same place.
    val visibilityState = remember { SocialCardVisibilityState() }
    val openContentHandler = LocalOpenContentHandler.current
    // Runs alongside the list and reads the same listState, so it sees the scrolling the user does
    // here.
    SocialFeedViewPortionTracker(listState, visibilityState)
    LazyColumn(
        modifier = modifier.onGloballyPositioned { listRect.value = it.boundsInWindow() },
        state = listState,
        contentPadding = contentPadding,
        verticalArrangement = Arrangement.spacedBy(LocalFoxDimensions.current.feedSectionSpacerHeight),
    ) {
        // Components are matched by type first, then by their model. One that matches none of the
        // branches takes a list slot but draws nothing.
        items(components) { component ->
            val model = component.componentModel
            when {
                component is SocialCardComponent -> {
                    val item = component.model.item
                    SocialCardItem(
                        SocialCardItemUiModel(component.id, item, component.model.linkTo, item.recommId, false, false, false, false),
                        visibilityState,
                        listRect,
                    )
                }
                // Live blogs show as summary cards with the model's sparkId as their headline.
                model is LiveBlogModel -> LiveBlog(
                    content = model,
                    callSign = homeStation?.callSign.orEmpty(),
                    showDivider = false,
                    enableEquipmentActions = true,
                    isSummary = true,
                    headline = model.sparkId,
                )
                // The playlist's rows are built once per model. A tap opens that row's video
                // through the shared open-content handler rather than playing it in place.
                model is VideoPlaylistModel -> Column(verticalArrangement = Arrangement.spacedBy(LocalFoxDimensions.current.dimen12)) {
                    remember(model) { playlistItems(model) }.forEach { item ->
                        PlaylistItemRow(item) { openContentHandler.openVideoWith(item.videoInfo) }
                    }
                }
            }
        }
    }
}
