package com.hedgehog.commentssdk.ui.reaction.live

import androidx.compose.ui.geometry.Offset

/**
 * One reaction particle.
 *
 * [originInRoot] is where the particle starts. [riseDp], [sizeDp] and [swayDp] are in dp.
 * [durationMs] is how long it animates, and [startDelayMs] is how long it waits before starting.
 */
data class LiveParticle(
    val id: Long,
    val asset: String,
    val originInRoot: Offset,
    val sizeDp: Float,
    val riseDp: Float,
    val durationMs: Int,
    val peakAlpha: Float,
    val startDelayMs: Long,
    val swayDp: Float,
    val swayPhase: Float,
)
