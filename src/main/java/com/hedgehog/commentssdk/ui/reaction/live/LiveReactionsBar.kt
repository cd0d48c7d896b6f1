/*
 * Draws a scrolling row of reaction tiles for one piece of content and animates reactions as
 * rising particles. While shown, LiveReactionsBar attaches the view model to contentId, reads
 * counts from its state, and in FULL mode collects its arrival stream. Each arrival becomes
 * LiveParticle entries on an overlay. The user's own reaction rises as one particle from the
 * tapped pill, while other users' reactions rise as a delayed batch spread across the bar. Pill
 * anchors and bar bounds are written during layout and read later by the collector, so particles
 * use positions from the last layout pass. Particles go to a host overlay when one is provided, or
 * else to the bar's own layer drawn over it.
 */
package com.hedgehog.commentssdk.ui.reaction.live

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.data.domain.ReactionItems
import com.hedgehog.commentssdk.data.domain.ReactionManifest
import com.hedgehog.commentssdk.data.domain.ReactionSizeConfig
import com.hedgehog.commentssdk.data.domain.ReactionsDisplayMode
import com.hedgehog.commentssdk.data.domain.nextAfter
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.EmojiImage
import com.hedgehog.commentssdk.utils.humanReadableShort
import com.hedgehog.commentssdk.view_models.core.rememberObjectState
import com.hedgehog.commentssdk.ui.theme.paragraph14
import com.hedgehog.commentssdk.view_models.LiveReactionsViewModel
import java.util.concurrent.atomic.AtomicLong
import kotlin.random.Random
import kotlinx.coroutines.launch

/**
 * Horizontally scrolling row of live reaction pills with an optional display-mode toggle.
 *
 * Behavior:
 *  - Renders nothing when [mode] is `OFF`, when no manifest is available, or when
 *    `reactionsEnabled` is empty.
 *  - Reads the `reactionManifest` object and keeps the last non-null manifest so the row
 *    survives a manifest that is briefly unavailable.
 *  - Assets resolve from `asset` / `darkModeAsset` based on the current theme.
 *  - Counts come from [LiveReactionsViewModel.counts]; tapping a pill reports the reaction
 *    to the view model.
 *  - In `FULL` mode, arrivals from [LiveReactionsViewModel.arrivals] spawn flying particles.
 */
@Composable
fun LiveReactionsBar(
    modifier: Modifier,
    contentId: String,
    limit: Int = 6,
    mode: ReactionsDisplayMode,
    config: ReactionSizeConfig = ReactionSizeConfig(),
    showModeToggle: Boolean,
    showCounts: Boolean,
    model: LiveReactionsViewModel = viewModel(
        key = "LiveReactionsViewModel-$contentId",
    )
) {
    var loaded by remember { mutableStateOf<Boolean?>(null) }
    LaunchedEffect(null) {
        loaded = true
    }
    // This returns after the remember and LaunchedEffect calls above, so switching between OFF and
    // the other modes changes the composition's slot layout.
    if (mode == ReactionsDisplayMode.OFF) return
    // FULL is the only mode that collects arrivals and draws particles. Every other non-OFF mode
    // shows the pills and counts only.
    val fullMode = mode == ReactionsDisplayMode.FULL
    // Keeps the view model attached to this content while the bar is shown.
    DisposableEffect(model, contentId) {
        // The matching detach runs on dispose, and also when model or contentId changes. The old
        // key is then disposed before the new one attaches.
        model.attach(contentId)
        onDispose { model.detach(contentId) }
    }
    // Hold the last non-null manifest so the row does not disappear while
    // the manifest object is briefly unavailable.
    val reactionManifestHolder = remember { LastManifestHolder() }
    // Lines 113–114 write to the holder during composition. Reading the holder afterwards returns
    // the last manifest that was seen.
    val reactionManifest_ = rememberObjectState<ReactionManifest>("reactionManifest")
    if (reactionManifest_ != null) {
        reactionManifestHolder.value = reactionManifest_
    }
    LaunchedEffect(reactionManifest_ == null && reactionManifestHolder.value != null) {
    }
    // For example, once manifest M has been seen, a later null read still yields M, so the pills
    // stay.
    val manifest = reactionManifest_ ?: reactionManifestHolder.value
    // Before any manifest has been seen, the bar draws nothing.
    if (manifest == null) {
        return
    }
    // Pills follow the order of reactionsEnabled, one per enabled reaction.
    val enabled = manifest.reactionsEnabled
    if (enabled.isEmpty()) {
        return
    }
    // collectAsStateWithLifecycle pauses collection while the lifecycle is below STARTED. Each new
    // counts map recomposes the pills.
    val counts by model.counts.collectAsStateWithLifecycle()
    val isDark = Colors.isDarkTheme()
    val density = LocalDensity.current

    // Vertical offset subtracted from the bar's top edge when spawning
    // incoming particles.
    val roomYOffsetPx = with(density) { 0.dp.toPx() }
    // Inset applied to the spawn band on each side of the bar.
    val laneInsetPx = with(density) { 11.dp.toPx() }

    // Fly-from anchors per reaction id, filled in by the pills'
    // `onGloballyPositioned` so own reactions start at their pill.
    val pillAnchors = remember(manifest) { mutableMapOf<String, Offset>() }
    // Bar bounds in root coords — the spawn band for incoming particles.
    val barBounds = remember { mutableStateOf(Rect.Zero) }
    val hostOverlay = LocalLiveReactionOverlay.current
    // Remembered once, so particles added to it persist across recompositions of this bar.
    val ownOverlay = remember { LiveReactionOverlayState() }
    // A host-provided overlay takes precedence, which lets particles fly outside this bar's
    // bounds. Otherwise the bar draws its own layer further down.
    val overlay = hostOverlay ?: ownOverlay
    // Keyed on the enabled list; arrivals for ids not in it are ignored.
    val reactionsById = remember(enabled) { enabled.associateBy { it.id } }
    // A new AtomicLong starts at 0, so particle ids run 0, 1, 2 and so on for as long as this bar
    // stays in composition.
    val particleSeq = remember { AtomicLong() }
    // Arrivals are collected only in FULL mode:
    //   - isMine = true  → one particle flies from the tapped pill.
    //   - isMine = false → `count` particles spawn spread across the bar.
    if (fullMode) {
        // Keyed on isDark so a theme change restarts the collection and picks up the matching
        // asset. Arrivals emitted while the collector is restarting are not buffered here.
        LaunchedEffect(model, isDark) {
            // An arrival is skipped when its reaction is not enabled, or when the asset for the
            // current theme is null or blank.
            model.arrivals.collect { arrival ->
                val item = reactionsById[arrival.reactionId] ?: return@collect
                val assetUrl = if (isDark) item.darkModeAsset else item.asset
                val finalAsset =
                    assetUrl?.takeIf(String::isNotBlank) ?: return@collect
                if (arrival.isMine) {
                    // The ids come from one counter shared by own and incoming particles, so ids
                    // stay unique within this bar's overlay.
                    val id = particleSeq.getAndIncrement()
                    // Filled by the pills' onGloballyPositioned, so it is empty until the row has
                    // been laid out once. The anchor is the pill's horizontal centre and top edge
                    // in root coordinates.
                    val startPx = pillAnchors[arrival.reactionId]
                        // Fall back to the bar's top-left if the pill
                        // anchor is not known yet.
                        ?: barBounds.value.topLeft
                    // With vary() in 0.82..1.18, own particles travel at about 98–142 dp/s and
                    // live about 1230–1770 ms, with a sideways drift of up to about 13–19 dp.
                    val speed = vary() * 120f
                    // Speed and duration draw separate vary() values. For example, 0.9 and 1.1
                    // give 108 dp/s over 1650 ms, so riseDp is 108 × 1650 / 1000 = 178.2 dp.
                    val duration = (vary() * 1500).toInt()
                    val biasAmplitude = vary() * 16f
                    // The phase is drawn uniformly from [0, 1) for each particle.
                    val biasPhase = Random.nextFloat()
                    // Own particles are 26 dp at full peak alpha, start with no delay, and pass
                    // dropOldest = true, unlike incoming particles.
                    overlay.add(
                        LiveParticle(
                            id = id,
                            asset = finalAsset,
                            originInRoot = startPx,
                            sizeDp = 26f,
                            riseDp = speed * duration / 1000f,
                            durationMs = duration,
                            peakAlpha = 1f,
                            startDelayMs = 0L,
                            swayDp = biasAmplitude,
                            swayPhase = biasPhase,
                        ),
                        dropOldest = true,
                    )
                } else {
                    // barBounds is read when the arrival is handled, so it reflects the last
                    // layout. Before the first layout it is Rect.Zero, which puts every particle
                    // at x = laneInsetPx and y = 0.
                    val barWidth = barBounds.value.width
                    // Width of the band particles may start in, after trimming laneInsetPx from
                    // each side. For a 300 px bar and an 11 px inset that is 278 px; a bar
                    // narrower than both insets gives 0, so every particle then starts at the left
                    // inset.
                    val laneInsetX = (barWidth - 2f * laneInsetPx).coerceAtLeast(0f)
                    // Spawns one particle per counted arrival. A count of zero or less spawns
                    // nothing, since repeat skips non-positive counts.
                    repeat(arrival.count) {
                        val barLeftPx = barBounds.value.left + laneInsetPx
                        // A uniform x in [left + inset, left + inset + band). With the 300 px bar
                        // at left 0 this lands between 11 and 289 px.
                        val startXPx = Random.nextFloat() * laneInsetX + barLeftPx
                        // Incoming particles start at the bar's top edge; roomYOffsetPx is 0 dp,
                        // so nothing is subtracted for now.
                        val yPx = barBounds.value.top - roomYOffsetPx
                        val incomingPos = Offset(startXPx, yPx)
                        val id = particleSeq.getAndIncrement()
                        // Incoming particles are a little slower and longer lived than own ones:
                        // about 90–130 dp/s over about 1558–2242 ms, with a delay of up to 900 ms.
                        val speed = vary() * 110f
                        // For example, a speed factor of 1.1 and a duration factor of 0.9 give 121
                        // dp/s over 1710 ms, a rise of about 207 dp.
                        val duration = (1900 * vary()).toInt()
                        // Random start delay so a batch cascades instead
                        // of appearing all at once.
                        val delayMs = (900L * Random.nextFloat()).toLong()
                        // The sway is 22 dp times vary(), so about 18 to 26 dp, wider than for own
                        // particles.
                        val biasAmplitude = vary() * 22f
                        val biasPhase = Random.nextFloat()
                        // Incoming particles are 22 dp, peak at 0.9 alpha, and pass dropOldest =
                        // false.
                        overlay.add(
                            LiveParticle(
                                id = id,
                                asset = finalAsset,
                                originInRoot = incomingPos,
                                sizeDp = 22f,
                                riseDp = speed * duration / 1000f,
                                durationMs = duration,
                                peakAlpha = 0.9f,
                                startDelayMs = delayMs,
                                swayDp = biasAmplitude,
                                swayPhase = biasPhase,
                            ),
                            dropOldest = false,
                        )
                    }
                }
            }
        }
    }
    // The outer box stacks the scrolling row and, when it is used, the bar's own particle layer at
    // the same size.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // Writes its root bounds to barBounds on every layout pass.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned { coords ->
                    barBounds.value = coords.boundsInRoot()
                },
        ) {
                // The pills scroll sideways when the toggle and tiles together are wider than the
                // bar.
                val scrollState = rememberScrollState()
                Row(
                    modifier = Modifier
                        .horizontalScroll(scrollState),
                    horizontalArrangement = Arrangement.spacedBy(TILE_GAP),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The toggle comes first, so the pills start after it when it is shown.
                    if (showModeToggle) {
                        SpeakerTogglePill(
                            mode = mode,
                            isDark = isDark,
                            modifier = Modifier.width(TILE_WIDTH),
                        )
                    }
                    for (item in enabled) {
                        // Reactions missing from the counts map show as 0, and a 0 count hides the
                        // label in the pill.
                        val count = counts[item.id] ?: 0
                        // The anchor is recorded in root coordinates, the same space as barBounds
                        // and originInRoot. For example, a pill at root x 100 with a width of 120
                        // px gives anchor x 160 at its top y.
                        val anchorModifier = Modifier
                            .width(TILE_WIDTH)
                            .onGloballyPositioned { coords ->
                                val cx = coords.positionInRoot().x + coords.size.width / 2f
                                val top = coords.positionInRoot().y
                                pillAnchors[item.id] = Offset(cx, top)
                            }
                        // A tap only calls model.react. This bar spawns particles only from the
                        // arrivals it collects.
                        LiveReactionPill(
                            item = item,
                            count = count,
                            config = config,
                            isDark = isDark,
                            showCounts = showCounts,
                            modifier = anchorModifier,
                            onClick = {
                                model.react(item.id)
                            },
                        )
                    }
                }
            }

            // Own particle layer, used only when no host overlay is
            // provided; drawn above everything else in the bar.
            if (hostOverlay == null && fullMode) {
                // matchParentSize takes the outer box's size without changing it, and the zIndex
                // keeps particles drawn above the pills.
                LiveReactionParticleLayer(
                    state = ownOverlay,
                    modifier = Modifier
                        .matchParentSize()
                        .zIndex(Float.MAX_VALUE),
                )
            }
        }
}

/**
 * One emoji tile in the row: 48×40 dp, 18 dp corners, a 28 dp emoji unless
 * [config] sets another size, and an optional count. The fill switches by
 * theme (`#FFE8E8E8` light / white @5 % dark).
 */
@Composable
private fun LiveReactionPill(
    item: ReactionItems,
    count: Int,
    config: ReactionSizeConfig,
    isDark: Boolean,
    showCounts: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    val responder = LocalHapticFeedback.current

    // The Animatable starts at 1, the resting scale. Because it is remembered, a running pulse
    // survives recomposition.
    val pulse = remember { Animatable(1f) }
    val coroutineScope = rememberCoroutineScope()

    val shape = RoundedCornerShape(TILE_CORNER)
        // The spoken label is a formatted string resource filled with the reaction's name.
        val a11yDescriptor = stringResource(R.string.live_reaction_react_with, item.name)

     Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart,
     ) {
         val noIndInterSrc = remember { MutableInteractionSource() }
         // The tile fills the width set by the caller's modifier at TILE_HEIGHT. It is clipped
         // before the background is drawn, so the rectangular fill shows with rounded corners.
         Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(TILE_HEIGHT)
                    .clip(shape)
                    .background(if (isDark) TILE_FILL_DARK else TILE_FILL_LIGHT, RectangleShape)
                    .clickable(interactionSource = noIndInterSrc, indication = ripple()) {
                        // Haptic feedback fires on every tap, before the pulse starts and before
                        // onClick.
                        responder.performHapticFeedback(HapticFeedbackType.LongPress)
                        // The pulse runs in its own coroutine so onClick is not held up by it. A
                        // second tap while the pulse is running starts a new animateTo, which
                        // cancels the one in progress.
                        coroutineScope.launch {
                            // Scales the emoji up to 130% in 80 ms and then back to 100% in 140
                            // ms, 220 ms in total. Only the graphics layer is scaled, so the
                            // layout does not change.
                            pulse.animateTo(
                                targetValue = 1.3f,
                                animationSpec = tween(durationMillis = 80, easing = FastOutSlowInEasing)
                            )
                            pulse.animateTo(
                                targetValue = 1f,
                                animationSpec = tween(durationMillis = 140, easing = FastOutSlowInEasing)
                            )
                        }
                        onClick()
                    }
                    .semantics(mergeDescendants = false) { contentDescription = a11yDescriptor },
                contentAlignment = Alignment.Center,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The emoji size comes from config when it is set, and otherwise TILE_EMOJI.
                    EmojiImage(
                        assetUrl = if (isDark) item.darkModeAsset else item.asset,
                        modifier = Modifier.graphicsLayer {
                        // The scale is read inside the graphicsLayer block, so each animation
                        // frame only redraws the layer and does not recompose the pill.
                        scaleX = pulse.value
                        scaleY = pulse.value
                    },
                        size = config.emojiSize ?: TILE_EMOJI,
                    )
                    // The count label is omitted at zero, so a pill with no reactions shows only
                    // its emoji.
                    if (showCounts && count > 0) {
                        val displayCount = humanReadableShort(count, true)
                        // The count is an 11 sp label set 5 dp after the emoji.
                        Text(
                            text = displayCount,
                            style = MaterialTheme.typography.paragraph14.copy(fontSize = 11.sp),
                            color = Colors.text,
                            modifier = Modifier.padding(start = 5.dp),
                        )
                    }
                }
            }
        }
}

/**
 * Display-mode toggle at the leading edge of the row, with the same tile
 * height as the emoji pills. Shows the FULL icon in FULL mode and the
 * counts-only icon otherwise.
 */
@Composable
private fun SpeakerTogglePill(
    mode: ReactionsDisplayMode,
    isDark: Boolean,
    modifier: Modifier,
) {
    val haptic = LocalHapticFeedback.current
    // Every mode other than FULL shows the counts-only icon.
    val assetId = if (mode == ReactionsDisplayMode.FULL) {
        R.drawable.ic_reactions_full
    } else {
        R.drawable.ic_reactions_counts_only
    }
    val noIndSrc = remember { MutableInteractionSource() }
    
    // Only the height is set here. The width comes from the caller's TILE_WIDTH modifier, so the
    // toggle matches a pill's size.
    Box(
            modifier = modifier
                .height(TILE_HEIGHT)
                .clickable(interactionSource = noIndSrc, indication = ripple()) {
                    // The haptic feedback fires before the mode is advanced and persisted.
                    haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                    // Moves to the next display mode and stores it. This composable does not
                    // change `mode` itself; the new value has to come back through the caller.
                    ReactionsDisplayMode.entries.nextAfter(mode).persist()
                }
                .semantics(mergeDescendants = false) {
                    // There is no contentDescription here, and the icon passes null, so the button
                    // is announced by its role alone.
                    role = Role.Button
                },
            contentAlignment = Alignment.Center,
        ) {
            // The icon is sized like a pill's default emoji and tinted 50% white in dark theme or
            // 50% black in light theme.
            Icon(
                painter = painterResource(assetId),
                contentDescription = null,
                modifier = Modifier.width(TILE_EMOJI).height(TILE_EMOJI),
                tint = (if (isDark) Color.White else Color.Black).copy(alpha = 0.5f),
            )
        }
}

/** Random factor in 0.82..1.18 used to vary particle speed, duration and curve. */
private fun vary(): Float = (Random.nextFloat() * 2f - 1f) * 0.18f + 1f

/**
 * Tile geometry and fills for the row's pills:
 *  - 48×40 dp tile, 18 dp corner, 4 dp gap
 *  - 28 dp emoji glyph
 *  - `#FFE8E8E8` fill in light mode, white `@5 %` in dark mode
 */
internal val TILE_WIDTH: Dp = 48.dp
internal val TILE_HEIGHT: Dp = 40.dp
/**
 * A radius of 18 dp on a 40 dp tall tile leaves only 4 dp of straight side between the top and
 * bottom corners.
 */
internal val TILE_CORNER: Dp = 18.dp
internal val TILE_EMOJI: Dp = 28.dp
/**
 * TILE_GAP spaces the toggle and every pill in the scrolling row.
 */
internal val TILE_GAP: Dp = 4.dp

private val TILE_FILL_LIGHT: Color = Color(0xFFE8E8E8)
/**
 * 5% white is a faint tint laid over whatever background is behind the bar.
 */
private val TILE_FILL_DARK: Color = Color.White.copy(alpha = 0.05f)
