/*
 * Hosts the app's content beneath a bottom sheet that holds the video player, driving the sheet
 * from the view model's opened video and layout state. A newly opened video expands the sheet.
 * Partially expanding it leaves a mini player as tall as the peek height. Hiding it clears the
 * video once the hide has finished. A snapshot flow on the collapsed flag tells the shared player
 * provider when to switch into or out of mini-player mode. The player callbacks launch sheet
 * animations on a composition-scoped coroutine scope.
 */
package com.valroto.fts.mobile.android.ui.player

import android.content.res.Configuration
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.window.core.layout.WindowSizeClass
import com.valroto.fts.mobile.android.ui.bottomSheet.FoxBottomSheetScaffoldState
import com.valroto.fts.mobile.android.ui.bottomSheet.foxBottomSheetSnackbarHost
import com.valroto.fts.mobile.android.ui.common.LocalPlayerProvider
import com.valroto.fts.mobile.android.ui.theme.LocalFoxColors
import com.valroto.fts.mobile.android.ui.viewmodels.PlayerViewModel
import com.valroto.fts.mobile.network.monitor.ConnectivityNetworkMonitor
import com.valroto.fts.mobile.player.model.PlaybackData
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Serves both as the sheet's peek height in dp and as the player's height while collapsed, so a
 * partial expand shows exactly the mini player and nothing more.
 */
private const val MINI_PLAYER_HEIGHT = 80f

/**
 * The app under the player's bottom sheet. A video opened on a screen
 * (FoxOpenContentHandler.openVideoWith) expands the sheet to the player screen; collapsed, the
 * sheet is the mini player above the app; dismissed, it hides.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlayerSheet(viewModel: PlayerViewModel, content: @Composable () -> Unit) {
    // The sheet starts Hidden, so nothing shows until a video opens; skipHiddenState = false keeps
    // hide() usable for dismissing the mini player. Only the inner states are remembered, so the
    // wrapper is rebuilt each composition around the same state.
    val scaffoldState = FoxBottomSheetScaffoldState(
        rememberBottomSheetScaffoldState(rememberStandardBottomSheetState(SheetValue.Hidden, skipHiddenState = false)),
    )
    val video by viewModel.openedVideo.collectAsState()
    val layoutState by viewModel.layoutState.collectAsState()
    val playerProvider = LocalPlayerProvider.current
    val connectivity = koinInject<ConnectivityNetworkMonitor>()
    val configuration = LocalConfiguration.current
    val scope = rememberCoroutineScope()
    val contentScrollState = rememberLazyListState()
    // Keyed on the opened video, so each new non-null video expands the sheet to the full player;
    // a null video leaves the sheet where it is.
    LaunchedEffect(video) { if (video != null) scaffoldState.bottomSheetState.expand() }
    LaunchedEffect(Unit) {
        // snapshotFlow emits only when isCollapsed actually changes, so the player provider is
        // switched into or out of mini-player mode once per transition rather than on every
        // recomposition.
        snapshotFlow { scaffoldState.isCollapsed }.collect { if (it) enableMiniPlayer(playerProvider) else playerProvider.setMiniPlayerOn(false) }
    }
    // The app's content is the scaffold body and stays laid out under the sheet whatever the
    // sheet's state.
    BottomSheetScaffold(
        sheetContent = {
            video?.let {
                // Expanded, the player is 16:9 across the screen width: a 360 dp wide screen gives
                // 360 × 9 / 16 = 202.5 dp; collapsed, it is 80. Dismissing hides the sheet first
                // and calls closeVideo only when that job completes. The sheet content therefore
                // stays drawn while the sheet slides away, instead of vanishing as soon as the
                // video is cleared.
                PortraitPlayerScreen(
                    videoInfo = it,
                    layoutState = layoutState,
                    playbackData = remember(it) { PlaybackData(listOf(it)) },
                    playerHeight = if (scaffoldState.isCollapsed) MINI_PLAYER_HEIGHT else configuration.screenWidthDp * 9f / 16f,
                    contentScrollState = contentScrollState,
                    scaffoldState = scaffoldState,
                    shouldPlayAds = true,
                    isPlayerInFullScreenMode = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE,
                    isConnected = connectivity.isConnected,
                    windowSize = WindowSizeClass.compute(configuration.screenWidthDp.toFloat(), configuration.screenHeightDp.toFloat()),
                    onSendViewPortionInteractionEvent = {}, // no view portions are tracked on the playlist's rows
                    onDismissMiniPlayer = { scope.launch { scaffoldState.bottomSheetState.hide() }.invokeOnCompletion { viewModel.closeVideo() } },
                    onExpandMiniPlayer = { scope.launch { scaffoldState.bottomSheetState.expand() } },
                    onCollapsePlayer = { scope.launch { scaffoldState.bottomSheetState.partialExpand() } },
                    onPlaylistItemClick = { item -> viewModel.openVideo(item.videoInfo) },
                    onReloadContent = viewModel::reloadContent,
                    onRetry = viewModel::reloadContent,
                    onExpandButtonClick = null,
                    onCollapseButtonClick = null,
                    onMiniPlayerDismissed = null,
                )
            }
        },
        scaffoldState = scaffoldState.scaffoldState,
        sheetPeekHeight = MINI_PLAYER_HEIGHT.dp,
        sheetShape = RectangleShape,
        sheetContainerColor = LocalFoxColors.current.watchScreenBackground,
        sheetDragHandle = null,
        snackbarHost = foxBottomSheetSnackbarHost,
    ) { content() }
}
