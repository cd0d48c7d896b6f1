/*
 * Wraps the portrait player screen in a Surface that can be dragged vertically between anchors and
 * moves with the drag. The AnchoredDraggableState supplies both the drag handling and the vertical
 * offset. enableSwipeToDismiss turns dragging on or off, and playerScreenBackground gives the
 * surface colour. Every other input passes unchanged to PortraitPlayerScreenContent.
 */
package com.valroto.fts.mobile.android.ui.player

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntOffset
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.window.core.layout.WindowSizeClass
import com.valroto.fts.mobile.android.data.ApiState
import com.valroto.fts.mobile.player.PlayerProvider
import com.valroto.fts.mobile.player.model.PlaybackData
import com.valroto.fts.mobile.player.model.VideoInfo
import kotlin.math.roundToInt

/**
 * Unlike PortraitMotionLayoutContent, windowSize, playbackData, playerProvider and layoutState are
 * non-null here, so the caller must resolve them before building this wrapper.
 */
internal class PortraitSurfaceContent(
    val state: AnchoredDraggableState<*>,
    val enableSwipeToDismiss: State<Boolean>,
    val playerScreenBackground: State<Color>,
    val transitionProgress: Float,
    val onExpandMiniPlayer: () -> Unit,
    val windowSize: WindowSizeClass,
    val onCollapsePlayerInternal: () -> Unit,
    val isLiveContent: Boolean,
    val playbackData: PlaybackData,
    val onFullScreenButtonClick: () -> Unit,
    val videoInfo: VideoInfo,
    val playerProvider: PlayerProvider,
    val onDismissMiniPlayerInternal: () -> Unit,
    val layoutState: ApiState,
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
     * enableSwipeToDismiss and playerScreenBackground are read during composition. The drag offset
     * is read in the offset lambda during placement, so dragging moves the surface without
     * recomposing it.
     */
    @Composable
    operator fun invoke() {
        // offset comes before anchoredDraggable, so the drag area moves with the surface and a
        // press lands where the surface is currently drawn.
        Surface(
            modifier =
                Modifier
                    .offset {
                        // requireOffset throws if the state has no offset yet, so its anchors must
                        // be set before the first layout pass. The float offset is rounded to
                        // whole pixels: 123.6 becomes 124 and -0.4 becomes 0.
                        IntOffset(
                            x = 0,
                            y = state.requireOffset().roundToInt(),
                        )
                    }.anchoredDraggable(
                        state = state,
                        orientation = Orientation.Vertical,
                        enabled = enableSwipeToDismiss.value,
                    ),
            color = playerScreenBackground.value,
            content = {
                PortraitPlayerScreenContent(
                    transitionProgress = transitionProgress,
                    onExpandMiniPlayer = onExpandMiniPlayer,
                    windowSize = windowSize,
                    onCollapsePlayerInternal = onCollapsePlayerInternal,
                    isLiveContent = isLiveContent,
                    playbackData = playbackData,
                    onFullScreenButtonClick = onFullScreenButtonClick,
                    videoInfo = videoInfo,
                    playerProvider = playerProvider,
                    onDismissMiniPlayerInternal = onDismissMiniPlayerInternal,
                    layoutState = layoutState,
                    showSaveButton = showSaveButton,
                    contentScrollState = contentScrollState,
                    isVodSaved = isVodSaved,
                    isShowSaved = isShowSaved,
                    onPlaylistItemClick = onPlaylistItemClick,
                    onReloadContent = onReloadContent,
                    onRetry = onRetry,
                    onToggleFavoriteVod = onToggleFavoriteVod,
                    onToggleFavoriteShow = onToggleFavoriteShow,
                    calculatedPlayerHeightPx = calculatedPlayerHeightPx,
                    showPlayerControls = showPlayerControls,
                    metadataContainerHeight = metadataContainerHeight,
                )
            },
        )
    }
}
