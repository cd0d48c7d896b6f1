/*
 * Moves a bubble's progress linearly to 1, then reports completion after a short pause.
 */
package com.hedgehog.commentssdk.ui.reaction

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween

import kotlinx.coroutines.delay

suspend fun risingBubbleAnimation(
    progress: Animatable<Float, AnimationVector1D>,
    onFinished: () -> Unit,
    durationMillis: Int,
) {
    // Suspends for durationMillis while the tween runs up to 1.
    progress.animateTo(1f, animationSpec = tween(durationMillis = durationMillis, easing = LinearEasing))
    // Short pause before reporting completion.
    delay(50)
    onFinished()
}
