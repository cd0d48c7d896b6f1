/*
 * Paints an animated loading placeholder. A horizontal gradient band sweeps across the element
 * every 2000 ms and repeats forever, while the element's own content is hidden. The size measured
 * at layout is stored in state and sets both the sweep range and the band width.
 */
package com.hedgehog.commentssdk.ui.modifiers

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntSize

import com.hedgehog.commentssdk.ui.theme.Colors

fun Modifier.shimmer(): Modifier = composed {

    // Stays zero until the first layout, so the sweep runs from 0 to 0 and nothing moves until a
    // real size arrives.
    val startOffset = remember { mutableStateOf(IntSize.Zero) }
    val transition = rememberInfiniteTransition(label = "")

    // Moves the gradient start from one width left of the element to its right edge
    val startOffsetX = transition.animateFloat(
        initialValue = -1f * startOffset.value.width,
        targetValue = startOffset.value.width.toFloat(),
        animationSpec = infiniteRepeatable(
            animation = tween(2000)
        ), label = ""
    )

    val gradientColors = listOf(
        Colors.interface25,
        Colors.interface10,
        Colors.interface25
    )

    // The band spans exactly one width at half height, so it stays horizontal. alpha(0f) comes
    // after background in the chain, so it hides only the content inside while the shimmer stays
    // visible.
    background(
        brush = Brush.linearGradient(
            gradientColors,
            start = Offset(startOffsetX.value, (startOffset.value.height / 2).toFloat()),
            end = Offset(
                startOffsetX.value + startOffset.value.width,
                (startOffset.value.height / 2).toFloat()
            )
        )
    ).onGloballyPositioned {
        // Storing the size triggers recomposition with the real width. For example, a width of 300
        // sweeps the band's start from -300 to 300.
        startOffset.value = it.size
    }.alpha(0f)
}
