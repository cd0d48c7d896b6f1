package com.valroto.fts.mobile.android.ui.player

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.valroto.fts.mobile.android.ui.theme.adSeekBarYellow
import com.valroto.fts.mobile.android.ui.theme.andreaBlue
import com.valroto.fts.mobile.player.PlayerProvider
import kotlinx.coroutines.delay

/**
 * Periodic UI loop for non-live content: every second sets [progressBarColor] depending on whether
 * an ad is playing and, while playback is in progress, animates [playbackProgress] to the
 * current progress reported by [PlayerProvider].
 */
internal suspend fun miniPlayerProgressLoop(
    isLiveContent: Boolean,
    playerProvider: PlayerProvider,
    isPlaybackInProgress: Boolean,
    playbackProgress: Animatable<Float, AnimationVector1D>,
    progressBarColor: MutableState<Color>
) {
    // Live content gets no progress updates at all, so the bar keeps its initial color and value
    // for the whole session.
    if (isLiveContent) return
    // The first sample is taken one second after start, not immediately.
    delay(1000L)
    while (true) {
        // Color is sampled even when playback is paused, so an ad break still turns the bar
        // yellow.
        val sampleColor = if (playerProvider.isPlayingAd()) adSeekBarYellow else andreaBlue
        progressBarColor.value = sampleColor
        if (isPlaybackInProgress) {
            // Passed straight to animateTo with no clamping; the bar relies on the provider
            // reporting a value in the bar's expected range.
            val progress = playerProvider.getCurrentProgress()
            playbackProgress.animateTo(progress.toFloat())
        }
        delay(1000L)
    }
}
