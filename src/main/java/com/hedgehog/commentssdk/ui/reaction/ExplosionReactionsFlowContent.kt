/*
 * Renders one clickable pill per reaction, showing the emoji and an optional count, with colors
 * and asset chosen by whether the user has reacted and by dark mode. Each pill remembers its
 * latest layout coordinates. When clicked, a pill fires haptic feedback. If the reaction is not
 * yet set, it appends burst particles to the shared particles list at the pill's center. It then
 * asks the view model to delete, swap or set the reaction. This class only appends to particles;
 * removal happens elsewhere.
 */
package com.hedgehog.commentssdk.ui.reaction

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.hedgehog.commentssdk.data.domain.ReactStyle
import com.hedgehog.commentssdk.data.domain.ReactionItems
import com.hedgehog.commentssdk.data.domain.ReactionSizeConfig
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.proximaRegular
import com.hedgehog.commentssdk.view_models.ReactionViewModel
import kotlin.math.PI
import kotlin.random.Random
import tv.belsario.ui.c.b

/**
 * Only particles is mutated by this class, and only from click handlers, never during composition.
 */
internal class ExplosionReactionsFlowContent(
    private val reactions: List<ReactionItems>,
    private val userReactedIds: Set<String>,
    private val counts: Map<String, Int>,
    private val isDark: Boolean,
    private val haptics: HapticFeedback,
    private val reactionViewModel: ReactionViewModel,
    private val postId: String,
    private val externalId: String,
    private val reactStyle: ReactStyle,
    private val userReactedInPack: List<String>,
    private val particles: SnapshotStateList<ExplosionParticle>,
    private val sizeConfig: ReactionSizeConfig,
) {
    @Composable
    operator fun invoke(scope: FlowRowScope) {
        // Each remember below is tied to its position in this loop, not to the reaction id, so
        // reordering the list moves remembered state between reactions.
        for (item in reactions) {
            val id = item.id
            val isReacted = userReactedIds.contains(id)
            // A reaction missing from counts shows as zero, which hides the count text below.
            val count = counts[item.id] ?: 0
            val pillBg = if (isReacted) Colors.pillBackgroundSelected else Colors.pillBackground
            val pillText = if (isReacted) Colors.pillSelectedText else Colors.text
            // Picks one of four assets, e.g. reacted in dark mode gives selectedDarkModeAsset, not
            // reacted in light mode gives asset.
            val asset = if (isReacted) {
                if (isDark) item.selectedDarkModeAsset else item.selectedAssetResolved
            } else {
                if (isDark) item.darkModeAsset else item.asset
            }
            // Used as a single-slot holder: the callback clears it before adding, so it holds at
            // most the latest coordinates.
            val itemPosition = remember { SnapshotStateList<LayoutCoordinates>() }
            val shape = RoundedCornerShape(20.dp)
            // Remembered without keys, so the same callback instance is reused across
            // recompositions for this loop slot.
            val onPositioned: (LayoutCoordinates) -> Unit = remember {
                { coordinates ->
                    itemPosition.clear()
                    itemPosition.add(coordinates)
                }
            }
            // onGloballyPositioned comes before the padding added on the Row, so the recorded size
            // covers the whole pill including padding.
            val modifier = Modifier
                .clip(shape)
                .background(pillBg, RectangleShape)
                .onGloballyPositioned(onPositioned)
            val interactionSource = remember { MutableInteractionSource() }
            val ripplePref = ripple(bounded = true)
            // isReacted must stay a key because the handler branches on it; otherwise a stale
            // value would pick the wrong view model call.
            val onClick: () -> Unit = remember(
                haptics,
                isReacted,
                isDark,
                item,
                reactionViewModel,
                postId,
                externalId,
                reactStyle,
                userReactedInPack,
            ) {
                {
                    haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                    if (!isReacted) {
                        val coordinates = itemPosition.firstOrNull()
                        // Burst of at most 10 particles from the pill's center, keeping at most 30 alive.
                        if (coordinates != null && particles.size < 30) {
                            // Top-left of the pill in its parent's coordinate space, or zero when
                            // there is no parent, so particles are placed relative to the parent
                            // layout.
                            val origin = coordinates.parentLayoutCoordinates
                                ?.localPositionOf(coordinates, Offset.Zero)
                                ?: Offset.Zero
                            // Example: origin (40, 12) with size 80x32 gives a center of (80, 28).
                            val centerX = origin.x + coordinates.size.width / 2f
                            val centerY = origin.y + coordinates.size.height / 2f
                            // Example: with 25 particles alive, 5 are added; with 22 alive, 10 are
                            // added.
                            val burstCount = minOf(10, 30 - particles.size)
                            for (i in 0 until burstCount) {
                                // Ids add i to one nanoTime reading per particle. The angle is in
                                // radians in [0, 2π), and the last value lies in [60, 120).
                                particles.add(
                                    ExplosionParticle(
                                        System.nanoTime() + i,
                                        if (isDark) item.darkModeAsset else item.asset,
                                        centerX,
                                        centerY,
                                        Random.nextDouble(0.0, 2 * PI),
                                        Random.nextFloat() * 60.0f + 60.0f,
                                    )
                                )
                            }
                        }
                    }
                    // Particles are added before the view model call. Under SINGLE style, an
                    // existing reaction in the pack, taken as the first of userReactedInPack, is
                    // swapped for this one instead of adding a second.
                    if (isReacted) {
                        reactionViewModel.deleteReaction(postId, item.id, externalId)
                    } else if (reactStyle == ReactStyle.SINGLE) {
                        val previous = userReactedInPack.firstOrNull()
                        if (previous != null) {
                            reactionViewModel.swapReaction(postId, previous, id, externalId)
                        } else {
                            reactionViewModel.setReaction(postId, id, externalId)
                        }
                    } else {
                        reactionViewModel.setReaction(postId, id, externalId)
                    }
                }
            }
            Row(
                modifier = modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = ripplePref,
                        onClick = onClick,
                    )
                    .padding(horizontal = 10.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Falls back to 20.dp when sizeConfig gives no emoji size.
                EmojiImage(asset = asset, size = sizeConfig.emojiSize ?: 20.dp)
                // The count appears only when it is positive and the reaction does not hide
                // counts.
                if (count > 0 && !item.hideReactionCount) {
                    Text(
                        b.humanReadableShort(count, false),
                        color = pillText,
                        style = MaterialTheme.typography.proximaRegular.copy(
                            fontSize = 11.sp,
                            fontWeight = FontWeight.SemiBold,
                        ),
                    )
                }
            }
        }
    }
}
