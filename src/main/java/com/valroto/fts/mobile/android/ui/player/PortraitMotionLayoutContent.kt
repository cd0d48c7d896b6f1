/*
 * Lays out the portrait player inside a MotionLayout from values captured in the constructor. Each
 * child gets a layoutId, and the motion scene uses that id to place it. Calling the instance
 * composes these children in order: a top-inset strip, a transparent tap target, the player
 * container, dismiss button and player, the title, PlayerDependentUi, and the metadata list.
 * Callbacks and shared states come in through the constructor. The metadata height goes back out
 * through metadataContainerHeight.
 */
package com.valroto.fts.mobile.android.ui.player

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.node.Ref
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.Arc
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.MotionLayoutScope
import androidx.window.core.layout.WindowSizeClass
import com.valroto.fts.mobile.android.data.ApiState
import com.valroto.fts.mobile.android.ui.theme.LocalFoxColors
import com.valroto.fts.mobile.android.ui.theme.LocalFoxTypography
import com.valroto.fts.mobile.player.PlayerProvider
import com.valroto.fts.mobile.player.model.PlaybackData
import com.valroto.fts.mobile.player.model.VideoInfo

/**
 * All inputs are captured up front. Holder types (State, Animatable, MutableFloatState) are stored
 * unread, so their values are read inside invoke, where composition tracks them.
 */
internal class PortraitMotionLayoutContent(
    val contentTracker: MutableState<Unit>, //State Objelerini Parametre Olarak Al
    val invalidationStrategy: Arc,
    val compositionSource: Ref<CompositionSource>,
    val onExpandMiniPlayer: () -> Unit,
    val windowSize: WindowSizeClass?,
    val onCollapsePlayerInternal: () -> Unit,
    val isLiveContent: Boolean,
    val playbackData: PlaybackData?,
    val onFullScreenButtonClick: () -> Unit,
    val videoInfo: VideoInfo,
    val playerProvider: PlayerProvider?,
    val onDismissMiniPlayerInternal: () -> Unit,
    val layoutState: ApiState?,
    val showSaveButton: Boolean,
    val contentScrollState: LazyListState,
    val isVodSaved: Boolean,
    val isShowSaved: Boolean,
    val onPlaylistItemClick: () -> Unit,
    val onReloadContent: () -> Unit,
    val onRetry: () -> Unit,
    val onToggleFavoriteVod: () -> Unit,
    val onToggleFavoriteShow: () -> Unit,
    val calculatedPlayerHeightPx: Animatable<Float, AnimationVector1D>,
    val showPlayerControls: State<Boolean>,
    val metadataContainerHeight: MutableFloatState
) {
    /**
     * Children draw in the order they are emitted unless zIndex changes it. So the metadata
     * content, emitted last, draws above earlier siblings, except the tap target with zIndex 10.
     */
    @Composable
    operator fun invoke(
        scope: MotionLayoutScope
    ) {
        // This runs on every composition with the same Unit value. A reader only sees it as a
        // change if the state's policy treats equal writes as changes.
        contentTracker.value = Unit

        // The first composition of this content marks the source as content-driven
        if (compositionSource.value == CompositionSource.Unknown) {
            // Only an Unknown source is overwritten, so a source set earlier is kept on later
            // compositions.
            compositionSource.value = CompositionSource.Content
        }

        // MotionLayout places children by these id strings, so each one must match the id used in
        // the constraint sets that drive the layout.
        val topInsetPaddingRef = Modifier.layoutId("topInsetPaddingRef")
        val miniPlayerClickableContainerRef =
            Modifier
                .layoutId("miniPlayerClickableContainerRef")
                .zIndex(10f)
        val miniPlayerVideoTitleRef = Modifier.layoutId("miniPlayerVideoTitleRef")
        val playerScreenContentRef = Modifier.layoutId("playerScreenContentRef")

        // Its height equals the top system-bar inset, so it fills the status-bar area with the
        // watch-screen background colour.
        Box(
            modifier =
                topInsetPaddingRef
                    .windowInsetsTopHeight(insets = WindowInsets.systemBars.only(WindowInsetsSides.Top))
                    .background(LocalFoxColors.current.watchScreenBackground),
        )

        // This Box has no content, so it acts only as a transparent tap area whose size comes from
        // the constraints for its id.
        Box(
            modifier = miniPlayerClickableContainerRef.clickable(onClick = { onExpandMiniPlayer() }),
        )

        // Reading the Animatable value here recomposes on every animation frame; pixels become dp
        // at the current density, e.g. 600 px at density 2.0 gives 300 dp.
        PlayerContainer(
            height = with(LocalDensity.current) { calculatedPlayerHeightPx.value.toDp() },
        )

        PlayerDismissButton(
            windowSize = windowSize,
            onCollapsePlayerInternal = onCollapsePlayerInternal,
        )

        // The state is read here, so a change in showPlayerControls recomposes this content.
        Player(
            isLiveContent = isLiveContent,
            playbackData = playbackData,
            showPlayerControls = showPlayerControls.value,
            onFullScreenButtonClick = onFullScreenButtonClick,
        )

        // clipToBounds keeps the text inside the bounds the constraints give it; a title longer
        // than three lines ends in an ellipsis.
        Text(
            modifier = miniPlayerVideoTitleRef.clipToBounds(),
            text = videoInfo.title,
            color = LocalFoxColors.current.watchScreenVideoTitle,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = LocalFoxTypography.current.weatherWidgetTitle,
        )

        PlayerDependentUi(
            playerProvider = playerProvider,
            isLiveContent = isLiveContent,
            onDismissMiniPlayerInternal = onDismissMiniPlayerInternal,
        )

        // onHeightChanged writes each reported height into the shared float state, so code holding
        // metadataContainerHeight sees the latest value.
        MetadataContent(
            modifier = playerScreenContentRef,
            layoutState = layoutState,
            videoInfo = videoInfo,
            showSaveButton = showSaveButton,
            contentScrollState = contentScrollState,
            isVodSaved = isVodSaved,
            isShowSaved = isShowSaved,
            onPlaylistItemClick = onPlaylistItemClick,
            onReloadContent = onReloadContent,
            onRetry = onRetry,
            onHeightChanged = { metadataContainerHeight.floatValue = it },
            onToggleFavoriteVod = onToggleFavoriteVod,
            onToggleFavoriteShow = onToggleFavoriteShow,
        )
    }
}
