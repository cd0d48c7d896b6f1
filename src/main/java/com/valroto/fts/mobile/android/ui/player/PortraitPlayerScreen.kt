/*
 * Builds the portrait watch screen in Compose: a player area, a dismiss button above it, and video
 * metadata with a layout feed below it. PortraitPlayerScreen looks up the hosting component
 * activity and passes everything on to PlayerScreenContent. PlayerScreenContent reads the bottom
 * sheet scaffold's expanded, visible, collapsed and hidden flags as derived state and uses them to
 * choose what to draw. When collapsed, the player becomes a mini player whose play/pause button,
 * close button and progress bar are driven by the PlayerProvider taken from a composition local.
 * Back presses, status bar icon colour, player start and scaffold binding are tied to the scaffold
 * through effects started when the screen enters the composition.
 */
package com.valroto.fts.mobile.android.ui.player

import android.annotation.SuppressLint
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.fragment.compose.rememberFragmentState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.window.core.layout.WindowSizeClass
import androidx.window.core.layout.WindowWidthSizeClass
import com.valroto.android.video.playback.player.ext.mobile.FoxPlayerFragment
import com.valroto.fts.mobile.android.R
import com.valroto.fts.mobile.android.data.ApiState
import com.valroto.fts.mobile.android.events.FoxOpenContentHandler
import com.valroto.fts.mobile.android.events.PageData
import com.valroto.fts.mobile.android.ui.bottomSheet.FoxBottomSheetScaffoldState
import com.valroto.fts.mobile.android.ui.common.IconButton
import com.valroto.fts.mobile.android.ui.common.LiveVideoBadge
import com.valroto.fts.mobile.android.ui.common.LocalAnalyticsEventHandler
import com.valroto.fts.mobile.android.ui.common.LocalDarkThemeEnabled
import com.valroto.fts.mobile.android.ui.common.LocalOpenContentHandler
import com.valroto.fts.mobile.android.ui.common.LocalPageData
import com.valroto.fts.mobile.android.ui.common.LocalPlayerProvider
import com.valroto.fts.mobile.android.ui.common.LocalTimeFormatter
import com.valroto.fts.mobile.android.ui.common.LocalVideoContentLauncher
import com.valroto.fts.mobile.android.ui.common.LocalViewEventHandler
import com.valroto.fts.mobile.android.ui.common.VodPlayerMetadata
import com.valroto.fts.mobile.android.ui.screens.DirectionalLazyListState
import com.valroto.fts.mobile.android.ui.screens.ScrollDirection
import com.valroto.fts.mobile.android.ui.theme.LocalFoxColors
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.android.ui.theme.LocalFoxShapes
import com.valroto.fts.mobile.android.ui.theme.LocalFoxTypography
import com.valroto.fts.mobile.android.ui.theme.adSeekBarYellow
import com.valroto.fts.mobile.android.ui.theme.andreaBlue
import com.valroto.fts.mobile.android.ui.theme.white
import com.valroto.fts.mobile.android.utils.TimeFormatter
import com.valroto.fts.mobile.android.utils.getComponentActivity
import com.valroto.fts.mobile.core.analytics.adobe.AnalyticsState
import com.valroto.fts.mobile.player.FoxLocalPlayerView
import com.valroto.fts.mobile.player.PlayerProvider
import com.valroto.fts.mobile.player.model.PlaybackData
import com.valroto.fts.mobile.player.model.VideoInfo
import com.valroto.fts.mobile.player.model.VideoType
import kotlin.math.roundToInt
import kotlinx.coroutines.isActive

/**
 * Passes every argument through to PlayerScreenContent unchanged and adds only two things:
 * lifecycle observation and the full-screen action. The full-screen lambda ignores the Boolean the
 * player hands it and calls onFullScreen on the activity, so nothing happens when no component
 * activity is found.
 */
@Composable
fun PortraitPlayerScreen(
    videoInfo: VideoInfo,
    layoutState: ApiState,
    playbackData: PlaybackData,
    playerHeight: Float,
    contentScrollState: LazyListState,
    scaffoldState: FoxBottomSheetScaffoldState,
    shouldPlayAds: Boolean,
    isPlayerInFullScreenMode: Boolean,
    isConnected: Boolean,
    windowSize: WindowSizeClass,
    onSendViewPortionInteractionEvent: () -> Unit,
    onDismissMiniPlayer: () -> Unit,
    onExpandMiniPlayer: () -> Unit,
    onCollapsePlayer: () -> Unit,
    onPlaylistItemClick: (PlaylistItemApp.LinearPlaylistItem) -> Unit,
    onReloadContent: () -> Unit,
    onRetry: () -> Unit,
    onExpandButtonClick: (() -> Unit)?,
    onCollapseButtonClick: (() -> Unit)?,
    onMiniPlayerDismissed: (() -> Unit)?
) {
    val context = LocalContext.current
    // Keyed on context, so the activity lookup runs again only when the context instance changes.
    // The result may be null, which is why every later use goes through ?.
    val activity = remember(context) { context.getComponentActivity() }
    // A Unit key means observeLifecycle runs once each time this composable enters the
    // composition, not on every recomposition.
    LaunchedEffect(Unit) { activity?.observeLifecycle() }

    PlayerScreenContent(
        videoInfo = videoInfo, layoutState = layoutState, playbackData = playbackData, playerHeight = playerHeight,
        contentScrollState = contentScrollState, scaffoldState = scaffoldState,
        shouldPlayAds = shouldPlayAds, isPlayerInFullScreenMode = isPlayerInFullScreenMode, isConnected = isConnected, windowSize = windowSize,
        onSendViewPortionInteractionEvent = onSendViewPortionInteractionEvent, onDismissMiniPlayer = onDismissMiniPlayer,
        onExpandMiniPlayer = onExpandMiniPlayer, onCollapsePlayer = onCollapsePlayer, onPlaylistItemClick = onPlaylistItemClick,
        onReloadContent = onReloadContent, onRetry = onRetry,
        onExpandButtonClick = onExpandButtonClick, onCollapseButtonClick = onCollapseButtonClick,
        onMiniPlayerDismissed = onMiniPlayerDismissed,
        onFullScreenButtonClick = { activity?.onFullScreen() })
}

/**
 * Draws the player and its surrounding UI from the scaffold state and wires back handling, system
 * bars and dismissal to that state. All callbacks come from the caller, and the player itself
 * comes from LocalPlayerProvider.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun PlayerScreenContent(
    videoInfo: VideoInfo,
    layoutState: ApiState,
    playbackData: PlaybackData,
    playerHeight: Float,
    contentScrollState: LazyListState,
    scaffoldState: FoxBottomSheetScaffoldState,
    shouldPlayAds: Boolean,
    isPlayerInFullScreenMode: Boolean,
    isConnected: Boolean,
    windowSize: WindowSizeClass,
    onSendViewPortionInteractionEvent: () -> Unit,
    onDismissMiniPlayer: () -> Unit,
    onExpandMiniPlayer: () -> Unit,
    onCollapsePlayer: () -> Unit,
    onPlaylistItemClick: (PlaylistItemApp.LinearPlaylistItem) -> Unit,
    onReloadContent: () -> Unit,
    onRetry: () -> Unit,
    onExpandButtonClick: (() -> Unit)?,
    onCollapseButtonClick: (() -> Unit)?,
    onMiniPlayerDismissed: (() -> Unit)?,
    onFullScreenButtonClick: (Boolean) -> Unit
) {
    val context = LocalContext.current
    // No key is given, so the activity is resolved once for the life of this composable.
    val activity = remember { context.getComponentActivity() }
    val isDarkTheme = LocalDarkThemeEnabled.current
    val playerProvider = LocalPlayerProvider.current
    val viewEventHandler = LocalViewEventHandler.current
    // Starts false and is updated only by the snapshotFlow collector below, so back presses are
    // intercepted only while the sheet is expanded.
    val isBackHandlerEnabled = remember { mutableStateOf(false) }
    // Recomputed only when videoInfo changes. It controls the mini live badge and the progress
    // bar's live mode.
    val isLive = remember(videoInfo) { videoInfo.type == VideoType.LIVE }

    // Status bar icons follow the player state and the theme
    val updateSystemBars = remember<(Boolean, Boolean) -> Unit> {
        { expanded, darkTheme ->
            activity?.window?.let { window ->
                WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
                    !expanded && !darkTheme
            }
        }
    }

    // Steps run in this order: the optional dismissed callback, the view-portion event, stopping
    // playback, then the caller's dismiss. Because remember has no keys, this lambda keeps the
    // callbacks and provider from the first composition.
    val onDismissMiniPlayerInternal = remember {
        {
            onMiniPlayerDismissed?.invoke()
            onSendViewPortionInteractionEvent()
            playerProvider.stop()
            onDismissMiniPlayer()
        }
    }

    // Compact windows collapse to the mini player, larger ones close the player
    val onCollapsePlayerInternal = remember(isDarkTheme) {
        {
            // In a light theme, updateSystemBars(false, false) sets isAppearanceLightStatusBars to
            // !false && !false = true. In a dark theme it sets it to false.
            if (windowSize.windowWidthSizeClass == WindowWidthSizeClass.COMPACT) {
                onCollapsePlayer()
                updateSystemBars(false, isDarkTheme)
            } else {
                // Non-compact widths take the full dismiss path, so playback stops instead of
                // moving to the mini player.
                onDismissMiniPlayerInternal()
            }
        }
    }

    // Each derivedStateOf reads one scaffold property, so readers recompose only when that
    // particular flag changes value.
    val isExpanded = remember { derivedStateOf { scaffoldState.isExpanded } }
    val isVisible = remember { derivedStateOf { scaffoldState.isVisible } }
    val isCollapsed = remember { derivedStateOf { scaffoldState.isCollapsed } }
    val isHidden = remember { derivedStateOf { scaffoldState.isHidden } }

    // Runs on every ON_PAUSE, so the view-portion event is sent both when the app is paused and
    // when the mini player is dismissed.
    LifecycleEventEffect(Lifecycle.Event.ON_PAUSE) { onSendViewPortionInteractionEvent() }

    // Reads the enabled flag from state, so the handler turns on and off as the sheet expands and
    // leaves the expanded state.
    BackHandler(enabled = isBackHandlerEnabled.value) { onCollapsePlayerInternal() }

    // Runs once when the screen enters the composition
    LaunchedEffect(Unit) { playerProvider.start() }

    // Restarts whenever expansion or theme changes. While expanded, the light-status-bar flag is
    // always false; when not expanded in a light theme, it becomes true.
    LaunchedEffect(key1 = isExpanded.value, key2 = isDarkTheme) { updateSystemBars(isExpanded.value, isDarkTheme) }

    // snapshotFlow emits the current value and then each change, keeping isBackHandlerEnabled in
    // step with isExpanded until this composable leaves the composition.
    LaunchedEffect(Unit) {
        snapshotFlow { scaffoldState.isExpanded }.collect { isBackHandlerEnabled.value = it }
    }

    // Binds the scaffold to the view event handler once per entry into the composition.
    LaunchedEffect(Unit) { scaffoldState.bind(viewEventHandler) }

    // Everything below sees a TimeFormatter built from the current context and page data of
    // AnalyticsState.Video with the video title. MetadataContent and its feed are included.
    CompositionLocalProvider(
        LocalTimeFormatter provides TimeFormatter(LocalContext.current),
        LocalPageData provides PageData(AnalyticsState.Video, videoInfo.title),
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Shown whenever the sheet is not collapsed; the hidden state is not checked here.
            if (!isCollapsed.value) {
                PlayerDismissButton(windowSize = windowSize, onClick = onCollapsePlayerInternal)
            }
            // Clicks are enabled only when collapsed, so tapping the mini player expands it. In
            // the other states this Box has no click action.
            Box(modifier = Modifier.clickable(enabled = isCollapsed.value, onClick = onExpandMiniPlayer)) {
                // Box stacks its children, so the sized background container sits beneath the
                // player view and the mini player overlays.
                PlayerContainer(height = playerHeight.dp)
                // The mini live badge appears only for live video while collapsed.
                Player(
                    shouldDisplayMiniLiveBadge = isLive && isCollapsed.value,
                    playbackData = playbackData,
                    isPlayerInFullScreenMode = isPlayerInFullScreenMode,
                    onFullScreenButtonClick = onFullScreenButtonClick)
                // The mini controls exist only while collapsed. Their playback listener is
                // therefore added on collapse and removed when the sheet leaves the collapsed
                // state.
                if (isCollapsed.value) {
                    PlayerDependentUi(provider = playerProvider, isLive = isLive, onDismiss = onDismissMiniPlayerInternal)
                }
            }
            // Metadata needs the sheet to be visible and also not hidden.
            if (isVisible.value && !isHidden.value) {
                MetadataContent(
                    modifier = Modifier.fillMaxSize(),
                    layoutState = layoutState,
                    videoInfo = videoInfo,
                    shouldPlayAds = shouldPlayAds,
                    contentScrollState = contentScrollState,
                    isPlayerInFullScreenMode = isPlayerInFullScreenMode,
                    isConnected = isConnected,
                    onPlaylistItemClick = onPlaylistItemClick,
                    onReloadContent = onReloadContent,
                    onRetry = onRetry,
                    onScrollDirectionChange = {},
                    onExpandButtonClick = onExpandButtonClick,
                    onCollapseButtonClick = onCollapseButtonClick)
            }
        }
    }
}

/**
 * Lays out VideoMetadata above the player layout feed. A nested scroll connection slides the
 * metadata up as the feed scrolls.
 */
@Composable
private fun MetadataContent(
    modifier: Modifier,
    layoutState: ApiState,
    videoInfo: VideoInfo,
    shouldPlayAds: Boolean,
    contentScrollState: LazyListState,
    isPlayerInFullScreenMode: Boolean,
    isConnected: Boolean,
    onPlaylistItemClick: (PlaylistItemApp.LinearPlaylistItem) -> Unit,
    onReloadContent: () -> Unit,
    onRetry: () -> Unit,
    onScrollDirectionChange: (ScrollDirection) -> Unit,
    onExpandButtonClick: (() -> Unit)?,
    onCollapseButtonClick: (() -> Unit)?
) {
    val feedSectionSpacerHeight = LocalFoxDimensions.current.feedSectionSpacerHeight
    // Height comes from onSizeChanged in pixels. The offset is kept between minus that height and
    // zero.
    val metadataHeight = remember { mutableFloatStateOf(0f) }
    val metadataOffset = remember { mutableFloatStateOf(0f) }
    // Wraps contentScrollState once; its scrollDirection drives the LaunchedEffect below.
    val directionalScrollState = remember { DirectionalLazyListState(contentScrollState) }
    val scrollDirection = directionalScrollState.scrollDirection

    // Slides the metadata out of view while the content scrolls
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            /**
             * Example with a metadata height of 300: offset 0 plus y of -120 gives -120; a further
             * -250 is clamped to -300; then +50 gives -250.
             */
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                metadataOffset.floatValue =
                    (metadataOffset.floatValue + available.y).coerceIn(-metadataHeight.floatValue, 0f)
                // Nothing is consumed, so the list still receives the full scroll delta. The
                // offset moves only the placement of the metadata, not the space it takes in the
                // Column, so the spacer and feed do not move up.
                return Offset.Zero
            }
        }
    }

    CompositionLocalProvider(
        LocalOpenContentHandler provides FoxOpenContentHandler(onVideoContentClick = { onReloadContent() }),
        LocalVideoContentLauncher provides onReloadContent,
    ) {
        // Relaunches each time scrollDirection changes and forwards the new value.
        // PlayerScreenContent passes an empty lambda here.
        LaunchedEffect(scrollDirection) { onScrollDirectionChange(scrollDirection) }
        Column(modifier = modifier.nestedScroll(nestedScrollConnection)) {
            VideoMetadata(
                videoInfo,
                Modifier
                    .onSizeChanged { metadataHeight.floatValue = it.height.toFloat() }
                    .offset { IntOffset(0, metadataOffset.floatValue.roundToInt()) },
                shouldPlayAds,
                isPlayerInFullScreenMode,
                isConnected,
                onExpandButtonClick,
                onCollapseButtonClick)
            Spacer(modifier = Modifier.height(feedSectionSpacerHeight))
            // The feed receives the same contentScrollState that the DirectionalLazyListState
            // wraps.
            PlayerLayoutContent(layoutState, contentScrollState, onPlaylistItemClick, onRetry)
        }
    }
}

/**
 * Draws a full-width block of the given height in the watch screen background colour, tagged with
 * a layout id, for the player to sit over.
 */
@Composable
private fun PlayerContainer(height: Dp) {
    Box(
        modifier = Modifier
            .layoutId(layoutId = "miniPlayerContainerRef")
            .fillMaxWidth()
            .height(height)
            .background(color = LocalFoxColors.current.watchScreenBackground, shape = RectangleShape))
}

@Composable
private fun PlayerDependentUi(provider: PlayerProvider, isLive: Boolean, onDismiss: () -> Unit) {
    // Seeded from provider.isPlaying once. After that it changes only through the playback state
    // listener.
    val isPlaying = remember { mutableStateOf(provider.isPlaying) }

    // The same listener instance is added and later removed, so the removal matches the
    // registration when the mini player leaves the composition.
    DisposableEffect(Unit) {
        val listener: (Boolean) -> Unit = { isPlaying.value = it }
        provider.addPlaybackStateListener(listener)
        onDispose { provider.removePlaybackStateListener(listener) }
    }

    MiniPlayerControls(
        modifier = Modifier.layoutId(layoutId = "miniPlayerControlsRef"),
        isPlaying = isPlaying.value,
        onPlayPauseClick = { provider.togglePlayPause() },
        onDismiss = onDismiss)

    MiniPlayerProgressBar(
        modifier = Modifier.layoutId(layoutId = "miniPlayerProgressBarRef"),
        isLive = isLive,
        provider = provider,
        isPlaying = isPlaying.value)
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun VideoMetadata(
    videoInfo: VideoInfo,
    modifier: Modifier,
    shouldPlayAds: Boolean,
    isPlayerInFullScreenMode: Boolean,
    isConnected: Boolean,
    onExpandButtonClick: (() -> Unit)?,
    onCollapseButtonClick: (() -> Unit)?
) {
    val context = LocalContext.current
    // Survives configuration changes, and because it is keyed on the description, a new
    // description starts collapsed again.
    val isDescriptionExpanded = rememberSaveable(videoInfo.description) { mutableStateOf(false) }
    val analyticsEventHandler = LocalAnalyticsEventHandler.current

    Box(
        modifier = modifier
            .semantics { testTagsAsResourceId = true }
            .testTag(tag = "VideoInfoTestTag")) {
        // Live video shows only the title. Every other type uses VodPlayerMetadata, where the
        // share action sends a share event and the toggle flips the saved expanded flag. The
        // second ad-related flag is true only when ads are on and the type is SHOW.
        if (videoInfo.type == VideoType.LIVE) {
            LivePlayerMetadata(title = videoInfo.title)
        } else {
            VodPlayerMetadata(
                Modifier.padding(
                    horizontal = LocalFoxDimensions.current.screenHorizontalPadding,
                    vertical = LocalFoxDimensions.current.dimen15),
                videoInfo.title,
                videoInfo.description,
                2,
                isDescriptionExpanded.value,
                shouldPlayAds,
                shouldPlayAds && videoInfo.type == VideoType.SHOW,
                isPlayerInFullScreenMode,
                isConnected,
                onExpandButtonClick,
                onCollapseButtonClick,
                { analyticsEventHandler.trackShare(context, videoInfo) },
                { isDescriptionExpanded.value = !isDescriptionExpanded.value })
        }
    }
}

/**
 * Hosts the player fragment view and starts playback whenever playbackData changes. It can also
 * overlay the mini live badge.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun Player(
    modifier: Modifier = Modifier,
    shouldDisplayMiniLiveBadge: Boolean,
    playbackData: PlaybackData,
    isPlayerInFullScreenMode: Boolean,
    isLandscape: Boolean = false,
    onFullScreenButtonClick: (Boolean) -> Unit = {}
) {
    val playerModifier = modifier
        .layoutId(layoutId = "playerRef")
        .semantics { testTagsAsResourceId = true }
        .testTag(tag = "PlayerFrame")
    val playerProvider = LocalPlayerProvider.current
    // Keyed on playbackData, so recomposing with equal data does not restart playback. New data
    // plays its playlist from playbackPositionMs.
    LaunchedEffect(playbackData) { playerProvider.playContent(playbackData.playlist, playbackData.playbackPositionMs, false, false) }

    // The fragment is remembered, so the same FoxPlayerFragment instance is kept across
    // recompositions, along with its remembered fragment state.
    FoxLocalPlayerView(playerModifier, remember { FoxPlayerFragment() }, rememberFragmentState(), true, false)

    // The badge is added only when the flag is true; the false branch draws nothing.
    when (shouldDisplayMiniLiveBadge) {
        true -> {
            LiveVideoBadge(
                Modifier
                    .layoutId(layoutId = "miniPlayerLiveBadgeRef")
                    .testTag(tag = "MiniPlayerLiveBadge"),
                LocalFoxShapes.current.smallContainer,
                false,
                LocalFoxTypography.current.pillText,
                LocalFoxColors.current.liveBadgeBackgroundAlt)
        }
        false -> {}
    }
}

/**
 * Shows the title in a padded column; it renders as an empty padded column when the title is null.
 */
@Composable
fun LivePlayerMetadata(title: String?) {
    Column(
        modifier = Modifier.padding(
            horizontal = LocalFoxDimensions.current.screenHorizontalPadding, vertical = LocalFoxDimensions.current.dimen22),
        verticalArrangement = Arrangement.spacedBy(LocalFoxDimensions.current.dimen13),
        horizontalAlignment = Alignment.Start) {
        if (title != null) {
            PlayerDescription(title)
        }
    }
}

@Composable
fun MiniPlayerControls(
    modifier: Modifier,
    isPlaying: Boolean,
    onPlayPauseClick: () -> Unit,
    onDismiss: () -> Unit
) {
    // Icon follows the playing state
    val playPauseIcon = remember(isPlaying) {
        // remember(isPlaying) creates a new state whenever isPlaying changes, so the resource id
        // always matches the latest value without being written directly.
        mutableIntStateOf(if (isPlaying) R.drawable.ic_fts_mini_player_pause else R.drawable.ic_fts_mini_player_play)
    }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(LocalFoxDimensions.current.dimen30),
        verticalAlignment = Alignment.CenterVertically) {
        MiniPlayerButton(
            modifier = Modifier,
            painter = painterResource(id = playPauseIcon.intValue),
            contentDescription = stringResource(id = R.string.play_pause_player),
            onClick = onPlayPauseClick)

        MiniPlayerButton(
            modifier = Modifier,
            painter = painterResource(id = R.drawable.ic_fts_close),
            contentDescription = stringResource(id = R.string.close_player),
            onClick = onDismiss)
    }
}

/**
 * Wraps IconButton with a square size taken from dimen24 and a white colour, placing the given
 * painter and description inside.
 */
@Composable
fun MiniPlayerButton(
    modifier: Modifier,
    painter: Painter,
    contentDescription: String,
    onClick: () -> Unit
) {
    IconButton(
        Modifier,
        onClick,
        DpSize(LocalFoxDimensions.current.dimen24, LocalFoxDimensions.current.dimen24),
        white) {
        Icon(painter = painter, contentDescription = contentDescription)
    }
}

/**
 * Draws a thin track and, on top of it, a filled bar whose width is the progress times the screen
 * width in dp. For example, progress 0.25 on a 360 dp screen gives a 90 dp bar.
 */
@SuppressLint("ConfigurationScreenWidthHeight")
@Composable
fun MiniPlayerProgressBar(
    modifier: Modifier,
    isLive: Boolean,
    provider: PlayerProvider,
    isPlaying: Boolean
) {
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    // Keyed on isLive. Live video starts at 0 and stays there because the update loop is skipped;
    // VOD starts from the provider's current progress.
    val animatable = remember(isLive) { Animatable(initialValue = if (isLive) 0f else provider.currentProgress.toFloat()) }
    // The ad yellow or blue colour is read again only when the effect below relaunches, meaning
    // when isLive or isPlaying changes.
    val barColor = remember { mutableStateOf<Color>(value = if (provider.isPlayingAd) adSeekBarYellow else andreaBlue) }

    LaunchedEffect(isLive, isPlaying) {
        barColor.value = if (provider.isPlayingAd) adSeekBarYellow else andreaBlue
        // The bar advances only for VOD that is playing. Pausing relaunches the effect, which
        // cancels the loop and leaves the bar where it stopped.
        if (!isLive && isPlaying) {
            while (isActive) {
                // Each animateTo suspends until it reaches the progress it read, then the loop
                // reads the progress again. The loop ends when the effect is cancelled.
                animatable.animateTo(provider.currentProgress.toFloat())
            }
        }
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(LocalFoxDimensions.current.dimen3)
            .background(color = LocalFoxColors.current.watchScreenVideoTitle, shape = RectangleShape),
        contentAlignment = Alignment.TopStart) {
        // toInt truncates the width. For example, 0.333 × 360 = 119.88 becomes 119 dp.
        Box(
            modifier = Modifier
                .width(width = (animatable.value * screenWidthDp).toInt().dp)
                .fillMaxHeight()
                .background(color = barColor.value, shape = RectangleShape))
    }
}

/**
 * Draws the given painter as a white icon aligned to the start inside a full-width strip. Only the
 * icon itself handles clicks.
 */
@Composable
fun PlayerDismissButton(
    modifier: Modifier,
    painter: Painter,
    dismiss: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(height = LocalFoxDimensions.current.dimen30)
            .padding(start = LocalFoxDimensions.current.dimen24),
        contentAlignment = Alignment.TopStart) {
        val iconModifier = Modifier
            .size(size = LocalFoxDimensions.current.dimen18)
            .align(alignment = Alignment.CenterStart)
        // Keyed on dismiss, so the click lambda stays the same instance until a different dismiss
        // is passed.
        val onClick = remember(dismiss) { { dismiss() } }
        Icon(
            painter = painter,
            contentDescription = stringResource(id = R.string.back_content_description),
            modifier = iconModifier.clickable(onClick = onClick),
            tint = Color.White)
    }
}

/**
 * Picks the icon by width class: a down arrow for compact and a close icon otherwise. This matches
 * onCollapsePlayerInternal, which collapses on compact and dismisses otherwise.
 */
@Composable
fun PlayerDismissButton(windowSize: WindowSizeClass, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .layoutId(layoutId = "caretButtonRef")
            .background(color = LocalFoxColors.current.watchScreenBackground, shape = RectangleShape),
        contentAlignment = Alignment.TopStart) {
        // Both branches pass the same onClick, so only the icon differs between width classes.
        when (windowSize.windowWidthSizeClass) {
            WindowWidthSizeClass.COMPACT -> {
                PlayerDismissButton(
                    modifier = Modifier,
                    painter = painterResource(id = R.drawable.ic_arrow_down),
                    dismiss = onClick)
            }
            else -> {
                PlayerDismissButton(
                    modifier = Modifier, painter = painterResource(id = R.drawable.ic_fts_close_alt), dismiss = onClick)
            }
        }
    }
}
