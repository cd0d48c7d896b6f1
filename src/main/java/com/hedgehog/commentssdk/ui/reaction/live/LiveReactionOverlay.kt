/*
 * Draws short-lived emoji particles that rise, sway, fade and shrink above a block of content. The
 * host creates one shared particle list, exposes it through a composition local and lays a
 * particle layer over its content. The layer starts one keyed animation per particle in the list,
 * and each one removes its particle once the rise ends or it leaves composition. Particle origins
 * are given in root coordinates and shifted by the layer's measured position. When the system
 * animator scale is zero, particles skip the animation and show without motion at full peak alpha.
 */
package com.hedgehog.commentssdk.ui.reaction.live

import android.provider.Settings
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.ui.unit.dp
import com.hedgehog.commentssdk.ui.theme.EmojiImage
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.clearAndSetSemantics
import kotlin.math.PI
import kotlin.math.sin

@Composable
fun LiveReactionOverlayHostInternal(
    content: @Composable () -> Unit,
) {
    // Remembered so every descendant and the layer share the same list across recompositions.
    val state = remember { LiveReactionOverlayState() }
    CompositionLocalProvider(
        LocalLiveReactionOverlay provides state,
    ) {
        Box {
            content()
            // Placed after content so particles draw on top; matchParentSize covers the content's
            // bounds without changing the Box's size.
            LiveReactionParticleLayer(
                state = state,
                modifier = Modifier.matchParentSize(),
            )
        }
    }
}

@Composable
fun LiveReactionParticleLayer(
    state: LiveReactionOverlayState,
    modifier: Modifier,
) {
    // Refreshed on each layout pass, so particles still line up with their root-space origins if
    // the layer moves.
    var layerOriginInRoot by remember { mutableStateOf(Offset.Zero) }

    // A zero animator duration scale means the system asks for reduced motion.
    val context = LocalContext.current
    // Read once per context; if the setting can't be read, animations count as enabled.
    val isAnimationDisabled = remember(context) {
        runCatching {
            Settings.Global.getFloat(
                context.contentResolver,
                Settings.Global.ANIMATOR_DURATION_SCALE,
                1f
            ) == 0f
        }.getOrDefault(false)
    }

    // Purely decorative layer, hidden from accessibility services.
    Box(
        modifier = modifier
            .clearAndSetSemantics {}
            .onGloballyPositioned { layerOriginInRoot = it.positionInRoot() },
    ) {
        state.particles.forEach { particle ->
            key(particle.id) {
                // The key keeps each particle's Animatable with that particle when earlier ones
                // are removed from the list.
                RisingParticle(
                    particle = particle,
                    layerOriginInRoot = layerOriginInRoot,
                    instantFullScreen = isAnimationDisabled,
                    onDone = remember(particle) { { state.particles.remove(particle) } },
                )
            }
        }
    }
}

@Composable
fun RisingParticle(
    particle: LiveParticle,
    layerOriginInRoot: Offset,
    instantFullScreen: Boolean,
    onDone: () -> Unit,
) {
    // Runs from 0 to 1 and is read only inside graphicsLayer, so each frame redraws without
    // recomposing.
    val progress = remember { Animatable(0f) }
    val density = LocalDensity.current
    // Lets the once-launched effects below call the latest onDone.
    val onDoneState = rememberUpdatedState(onDone)

    // Keyed on the id, so the animation starts once per particle rather than on every
    // recomposition.
    LaunchedEffect(particle.id) {
        if (instantFullScreen) {
            progress.snapTo(1f)
            return@LaunchedEffect
        }
        // A particle waits its start delay, then rises for its duration, fast at first.
        progress.animateTo(
            targetValue = 1f,
            animationSpec = tween(
                durationMillis = particle.durationMs.coerceAtLeast(1),
                delayMillis = particle.startDelayMs.toInt(),
                easing = CubicBezierEasing(0.2f, 0.6f, 0.4f, 1f),
            ),
        )
        // Removing the particle ends this composable, so onDispose calls onDone again; that second
        // remove finds nothing to remove.
        onDoneState.value()
    }

    // Also removes the particle if it leaves composition early, for example when its effect is
    // cancelled.
    DisposableEffect(particle.id) {
        onDispose { onDoneState.value() }
    }

    // Particle origins are given in root coordinates; make them relative to this layer.
    val originX = particle.originInRoot.x - layerOriginInRoot.x
    val originY = particle.originInRoot.y - layerOriginInRoot.y
    val sizePx = with(density) { particle.sizeDp.dp.toPx() }
    val risePx = with(density) { particle.riseDp.dp.toPx() }
    val swayPx = with(density) { particle.swayDp.dp.toPx() }

    EmojiImage(
        modifier = Modifier.graphicsLayer {
            val t = progress.value
            val sway = if (instantFullScreen) {
                0f
            } else {
                // Sway grows with t and covers three quarters of a sine cycle from swayPhase; with
                // phase 0 at t = 1 it is sin(1.5π) × swayPx = -swayPx.
                swayPx * t * sin((0.75f * t + particle.swayPhase) * (2f * PI.toFloat()))
            }
            // Centres the image horizontally on the origin.
            translationX = originX - sizePx / 2f + sway
            // Rises risePx × t above the origin; without animations the image's bottom edge sits
            // at the origin.
            translationY = if (instantFullScreen) originY - sizePx else originY - risePx * t

            // Fades in over the first 8% and out after 65%, e.g. t = 0.04 and t = 0.825 both give
            // half of peakAlpha. Without animations the particle shows at peakAlpha.
            val alphaFactor = if (instantFullScreen) 1f else if (t < 0.08f) t / 0.08f else if (t > 0.65f) (1f - t) / (1f - 0.65f) else 1f
            alpha = particle.peakAlpha * alphaFactor

            // Grows from 0.6 to 1 over the first 18% and shrinks to 0.78 over the last 15%; t =
            // 0.09 gives 0.8.
            val scale = if (instantFullScreen) {
                1f
            } else if (t < 0.18f) {
                t / 0.18f * 0.4f + 0.6f
            } else if (t > 0.85f) {
                1f - (t - 0.85f) / (1f - 0.85f) * 0.22f
            } else {
                1f
            }
            scaleX = scale
            scaleY = scale
        },
        assetUrl = particle.asset,
        size = particle.sizeDp.dp,
    )
}

/**
 * Null outside LiveReactionOverlayHostInternal; a bar then draws its particles in its own layer.
 */
val LocalLiveReactionOverlay = compositionLocalOf<LiveReactionOverlayState?> { null }
