/*
 * Builds the Watch tab: a 16:9 player showing the given video, its title, and below them the tab's
 * layout components in a pull-to-refresh list. Reaching the end of the list triggers a load of
 * more items. Playback starts from a launched effect that hands the playlist to the shared player
 * provider and then starts it. The list reuses the Feed tab's component list and adds bottom
 * padding while the mini player is on.
 */
package com.valroto.fts.mobile.android.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.fragment.compose.rememberFragmentState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.valroto.android.video.playback.player.ext.mobile.FoxPlayerFragment
import com.valroto.fts.mobile.android.data.ApiState
import com.valroto.fts.mobile.android.ui.common.LayoutStateHandlerContainer
import com.valroto.fts.mobile.android.ui.common.LocalAnalyticsEventHandler
import com.valroto.fts.mobile.android.ui.common.LocalPlayerProvider
import com.valroto.fts.mobile.android.ui.screens.liveblog.PullToRefreshWrapper
import com.valroto.fts.mobile.android.ui.screens.you.loadMoreItemsIfNeeded
import com.valroto.fts.mobile.android.ui.theme.LocalFoxColors
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.android.ui.theme.LocalFoxTypography
import com.valroto.fts.mobile.android.ui.viewmodels.WatchScreenPlayerData
import com.valroto.fts.mobile.network.deniro.model.LayoutComponent
import com.valroto.fts.mobile.player.FoxLocalPlayerView
import com.valroto.fts.mobile.player.model.PlaybackData

/**
 * The Watch tab (moved here, in source form, from the R8-merged androidx/core/text/ICUCompat.kt):
 * the player on top, playing the station's live stream, with the video's title below, and under
 * them the tab's layout ([portraitLayoutState]): its components in a list that loads more
 * ([onLoadMore]) as it nears its end and loads again when pulled down ([onPullToRefresh]); the
 * error page's "Try again" runs [onRetry].
 */
@Composable
fun WatchScreen(
    portraitLayoutState: ApiState,
    playerData: WatchScreenPlayerData,
    onRetry: () -> Unit,
    onPullToRefresh: () -> Unit,
    onLoadMore: () -> Unit,
) {
    val adobeAnalyticsEventHandler = LocalAnalyticsEventHandler.current
    // Tells analytics the watch screen is current every time it resumes, not just the first time.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { adobeAnalyticsEventHandler.updateState("watch") }
    Column(Modifier.fillMaxSize().background(LocalFoxColors.current.watchScreenBackground).testTag("WatchScreenView")) {
        // The tab's own player always shows controls.
        WatchScreenPlayerView(Modifier, playerData, true)
        // titleOverride, when set, replaces the video's title; with no video there is no title
        // line at all.
        playerData.videoInfo?.let {
            Text(
                it.titleOverride ?: it.title,
                Modifier.padding(LocalFoxDimensions.current.dimen15),
                style = LocalFoxTypography.current.headlineVideo1,
                color = LocalFoxColors.current.watchScreenVideoTitle,
            )
        }
        // The container takes the height left under the player and title, and chooses loading,
        // error or content from the layout state. Only the content case reaches WatchContents.
        LayoutStateHandlerContainer(Modifier.weight(1f), portraitLayoutState, onRetry) { layout ->
            WatchContents(layout.data.mainContent, onPullToRefresh, onLoadMore)
        }
    }
}

/**
 * The layout's components under the player, with room at the end for the mini player while it
 * shows.
 */
@Composable
private fun WatchContents(components: List<LayoutComponent>, onPullToRefresh: () -> Unit, onLoadMore: () -> Unit) {
    val listState = rememberLazyListState()
    // derivedStateOf recomputes only when the last visible index changes, not on every scroll
    // pixel, so the effect below restarts only on a real change.
    val lastVisibleIndex = remember(listState) { derivedStateOf { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index } }
    // Reruns whenever the last visible row or the component list changes, so a page that arrives
    // still short of the screen can trigger another load.
    LaunchedEffect(lastVisibleIndex.value, components) { loadMoreItemsIfNeeded(lastVisibleIndex, components, onLoadMore) }
    val dimensions = LocalFoxDimensions.current
    // Read at composition. Without this padding, the last rows would sit under the 80-dp-high mini
    // player.
    val miniPlayerPadding = if (LocalPlayerProvider.current.isMiniPlayerOn()) dimensions.dimen80 else dimensions.dimen0
    PullToRefreshWrapper(onRefresh = onPullToRefresh) {
        LayoutComponentList(
            components = components,
            listState = listState,
            modifier = Modifier.fillMaxSize().testTag("watch_contents"),
            contentPadding = PaddingValues(bottom = miniPlayerPadding),
        )
    }
}

@Composable
fun WatchScreenPlayerView(modifier: Modifier = Modifier, data: WatchScreenPlayerData, showControls: Boolean) {
    val videoInfo = data.videoInfo
    if (videoInfo != null) {
        // videoInfo is modified in place on every composition, so any other holder of the
        // object sees these values. Nothing is shown when videoInfo is null.
        videoInfo.selectedComponentOption = "watch screen"
        videoInfo.selectedComponentPageRegion = "pre_content"
        // A new PlaybackData is built each composition, so the effect in the container restarts
        // only when it differs by equals from the previous one.
        WatchPlayerViewContainer(modifier, PlaybackData(listOf(videoInfo)), data.thumbnailUrl, showControls)
    }
}

/**
 * The player in a 16:9 box: it plays [playbackData] through the app's player, with controls when
 * [showControls].
 */
@Composable
fun WatchPlayerViewContainer(modifier: Modifier, playbackData: PlaybackData, thumbnailUrl: String, showControls: Boolean) {
    val playerProvider = LocalPlayerProvider.current
    // Keyed on playbackData: a different playlist replaces what is playing and restarts the
    // player. playScreen is set on the first item before playContent receives the list.
    LaunchedEffect(playbackData) {
        playbackData.playlist.firstOrNull()?.playScreen = "watch"
        // The list and start position are handed over first, and start() runs after, so playback
        // begins on the new content.
        playerProvider.playContent(playbackData.playlist, playbackData.playbackPositionMs, false, false)
        playerProvider.start()
    }
    // Width fills the parent, and the height follows the 16:9 ratio: a 360 dp wide parent gives
    // 202.5 dp.
    Box(modifier.fillMaxWidth().aspectRatio(16f / 9f)) {
        // The fragment is remembered, so recompositions keep one player fragment instance instead
        // of building a new one.
        FoxLocalPlayerView(
            modifier = Modifier.fillMaxSize(),
            playerFragment = remember { FoxPlayerFragment() },
            playerFragmentState = rememberFragmentState(),
            showControls = showControls,
            isInPipMode = false,
        )
    }
}
