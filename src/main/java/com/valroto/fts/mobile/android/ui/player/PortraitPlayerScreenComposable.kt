/*
 * Lays out the portrait player as a flat sequence of children inside the caller's layout: the
 * video core, the metadata block, the title, the description, and a padded column with an optional
 * next episode card above the playlist section. While it is in composition, every back press goes
 * to onCollapsePlayer, and the system bars are made visible once on entry. The player core reports
 * ad state through onAdStateChange into local state that the next episode card reads. Most other
 * parameters pass straight through to the child composables.
 */
@file:JvmName("PortraitPlayerScreenKt")

package com.valroto.fts.mobile.android.ui.player

import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.window.core.layout.WindowSizeClass
import com.valroto.fts.mobile.android.data.ApiState
import com.valroto.fts.mobile.android.ui.bottomSheet.FoxBottomSheetScaffoldState
import com.valroto.fts.mobile.player.model.PlaybackData
import com.valroto.fts.mobile.player.model.VideoInfo
import kotlin.time.ExperimentalTime

/**
 * Portrait player screen composable.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalTime::class)
@Composable
internal fun PortraitPlayerScreen(
    videoInfo: VideoInfo,
    layoutState: ApiState<PlaybackLayout>,
    playbackData: PlaybackData,
    transitionProgress: Float,
    contentScrollState: LazyListState,
    scaffoldState: FoxBottomSheetScaffoldState,
    showSaveButton: Boolean,
    isVodSaved: Boolean,
    isShowSaved: Boolean,
    windowSize: WindowSizeClass,
    onSendViewPortionInteractionEvent: () -> Unit,
    onDismissMiniPlayer: () -> Unit,
    onExpandMiniPlayer: () -> Unit,
    onCollapsePlayer: () -> Unit,
    onPlaylistItemClick: (PlaylistItem) -> Unit,
    onReloadContent: () -> Unit,
    onRetry: () -> Unit,
    onToggleFavoriteVod: () -> Unit,
    onToggleFavoriteShow: () -> Unit,
    onPlaybackSessionEnded: () -> Unit,
) {
    // This is recomputed only when playbackData changes. It is true only for SERIES content that
    // has a nextEpisodeItem.
    val showNextEpisode = remember(playbackData) {
        playbackData.contentKind == PlaybackContentKind.SERIES &&
            playbackData.nextEpisodeItem != null
    }
    // Plain remember, so the flag starts false again whenever this composable re-enters
    // composition. It is written only by onAdStateChange from the player core.
    var areAdsActive by remember {
        mutableStateOf(false)
    }
    // Always enabled, so while this screen is composed it takes back presses ahead of handlers
    // registered earlier.
    BackHandler(
        enabled = true,
    ) {
        onCollapsePlayer()
    }
    // Make sure the system bars are visible while the portrait player is shown
    val activity = LocalContext.current as? ComponentActivity
    // Keyed on Unit, so this runs once per entry into composition and not on recomposition. When
    // the context is not a ComponentActivity, activity is null and nothing is shown.
    LaunchedEffect(Unit) {
        showSystemBars(activity)
    }
    VodPlayerCoreComposable(
        videoInfo = videoInfo,
        playbackData = playbackData,
        windowSize = windowSize,
        onSendViewPortionInteractionEvent = onSendViewPortionInteractionEvent,
        onExpandMiniPlayer = onExpandMiniPlayer,
        onPlaybackSessionEnded = onPlaybackSessionEnded,
        onAdStateChange = { areAdsActive = it },
        modifier = Modifier.then(
            other = if (transitionProgress < 0.9f) Modifier.offset {
                // A negative y moves the player up, in proportion to the progress still remaining.
                // At progress 0 the shift is the full VIDEO_OFFSET_DP, and at 0.5 it is half of
                // that, rounded to whole pixels. From 0.9 upward the offset modifier is left out
                // entirely.
                IntOffset(
                    x = 0,
                    y = -(VIDEO_OFFSET_DP.dp * (1f - transitionProgress)).roundToPx(),
                )
            } else Modifier,
        ),
    )
    VideoMetadata(
        videoInfo = videoInfo,
        modifier = Modifier.padding(
            top = ScreenSpacing.xl,
            start = ScreenSpacing.screenHorizontal,
            end = ScreenSpacing.screenHorizontal,
        ),
        showSaveButton = showSaveButton,
        isVodSaved = isVodSaved,
        isShowSaved = isShowSaved,
        onToggleFavoriteVod = onToggleFavoriteVod,
        onToggleFavoriteShow = onToggleFavoriteShow,
    )
    Text(
        text = videoInfo.title,
        color = MaterialTheme.colorScheme.onSurface,
        style = PlayerFonts.FranklinGothicBold18,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = ScreenSpacing.screenHorizontal,
            ),
    )
    Spacer(
        modifier = Modifier.size(
            size = ScreenSpacing.sm,
        ),
    )
    VodDescription(
        videoInfo = videoInfo,
        modifier = Modifier.padding(
            horizontal = ScreenSpacing.screenHorizontal,
        ),
    )
    Spacer(
        modifier = Modifier.size(
            size = ScreenSpacing.xl,
        ),
    )
    Column(
        modifier = Modifier.padding(
            horizontal = ScreenSpacing.screenHorizontal,
        ),
        verticalArrangement = Arrangement.spacedBy(ScreenSpacing.xl),
    ) {
        // The card needs both the series check above and a non-null nextEpisodeSession.
        if (showNextEpisode && playbackData.nextEpisodeSession != null) {
            NextEpisodeCard(
                nextEpisodeSession = playbackData.nextEpisodeSession,
                areAdsActive = areAdsActive,
                onNextEpisodeClick = onPlaylistItemClick,
            )
        }
        // Tapping an item here goes through the same onPlaylistItemClick as the next episode card.
        PlaylistSection(
            layoutState = layoutState,
            scaffoldState = scaffoldState,
            contentScrollState = contentScrollState,
            onPlaylistItemClick = onPlaylistItemClick,
            onReloadContent = onReloadContent,
            onRetry = onRetry,
        )
    }
}
