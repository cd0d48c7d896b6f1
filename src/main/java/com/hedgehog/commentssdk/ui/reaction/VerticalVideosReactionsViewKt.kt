/*
 * Renders a reaction button for vertical video posts, with a long-press popup picker and emoji
 * bubbles that rise and fade when a reaction is added. The button and picker read live content
 * interactions, reaction counts and a reaction manifest from ObjectManagerChangesNotifier by post
 * id, and send set, delete and swap calls to ReactionViewModel. A shared state list of bubbles is
 * appended to by spawnBubbles and drained by each bubble's animation when it finishes. A pending
 * swap reaction is held locally, so the chosen emoji and its count show before the server confirms
 * the swap.
 */
package com.hedgehog.commentssdk.ui.reaction

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.compose.ui.zIndex
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.data.domain.ContentInteractions
import com.hedgehog.commentssdk.data.domain.ReactStyle
import com.hedgehog.commentssdk.data.domain.ReactionItems
import com.hedgehog.commentssdk.data.domain.ReactionManifest
import com.hedgehog.commentssdk.data.domain.ReactionMetric
import com.hedgehog.commentssdk.data.domain.ReactionSizeConfig
import com.hedgehog.commentssdk.data.object_manager.ObjectManagerChangesNotifier
import com.hedgehog.commentssdk.data.repository.AuthRepository
import com.hedgehog.commentssdk.ui.core.rememberSignedInState
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.EmojiImage
import com.hedgehog.commentssdk.ui.theme.proximaRegular
import com.hedgehog.commentssdk.utils.humanReadableShort
import com.hedgehog.commentssdk.view_models.ReactionViewModel
import com.hedgehog.commentssdk.view_models.core.rememberObjectState
import kotlin.random.Random

/**
 * Ids tried first, in set order, when choosing the reaction that a plain tap on the button adds.
 */
val VERTICAL_VIDEOS_DEFAULT_REACTION_IDS = setOf(
    "ccGkGFb2QYa6DUDudEM0VA--",
    "ZgPsVD_DRje1dNz4RHSmRg--"
)

/**
 * Draws every bubble in the list stacked in one Box; each bubble removes itself from the same list
 * when its animation ends.
 */
@Composable
fun VerticalVideoBubblesOverlay(
    bubbles: MutableList<VerticalVideoBubble>,
    modifier: Modifier
) {
    Box(modifier = modifier) {
        // Iterates over a snapshot copy, because a finished bubble's callback removes items from
        // the list that drives this loop.
        bubbles.toList().forEach { sticker ->
            androidx.compose.runtime.key(sticker.id) {
                VerticalVideoRisingBubble(
                    bubble = sticker,
                    onFinished = { bubbles.remove(sticker) }
                )
            }
        }
    }
}


/**
 * Animates one bubble from progress 0 to 1 and then calls onFinished once.
 */
@Composable
fun VerticalVideoRisingBubble(
    bubble: VerticalVideoBubble,
    onFinished: () -> Unit
) {
    val progress = remember { Animatable(0f) }
    val density = LocalDensity.current
    // Keeps the latest callback, so the effect, which starts only once, does not call a stale
    // lambda after recomposition.
    val currentOnFinished by rememberUpdatedState(onFinished)

    // Keyed on Unit, so the animation runs once for this bubble's lifetime and does not restart on
    // recomposition.
    LaunchedEffect(Unit) {
        progress.animateTo(
            targetValue = 1f
        )
        currentOnFinished()
    }

    with(density) {
        val sizePx = bubble.sizeDp.dp.toPx()
        val startXPx = bubble.startOffsetXDp.dp.toPx()
        val driftPx = bubble.horizontalDriftDp.dp.toPx()
        // Sets the total rise to 200dp; with t in 0..1 the bubble moves up by 200dp times t.
        val upwardPx = 200.dp.toPx()

        Box(
            modifier = Modifier
                .size(bubble.sizeDp.dp)
                .graphicsLayer {
                    // Reads progress inside graphicsLayer, so each frame only updates the layer.
                    // For example, at t = 0.5 with a 20dp drift, the bubble is 10dp right of its
                    // start and 100dp up, with alpha 0.5 and scale 0.7.
                    val t = progress.value
                    translationX = startXPx + driftPx * t
                    translationY = -upwardPx * t
                    alpha = 1f - t
                    val scale = 1f - 0.6f * t
                    scaleX = scale
                    scaleY = scale
                }
        ) {
            EmojiImage(
                assetUrl = bubble.asset,
                size = bubble.sizeDp.dp
            )
        }
    }
}

/**
 * Shows the reaction button for one post, with its count, a tap action, a long-press picker and
 * rising bubbles.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun VerticalVideosReactionsView(
    postId: String,
    externalId: String,
    category: String? = null,
    manifest: ReactionManifest? = null,
    reactionViewModel: ReactionViewModel,
    reactStyle: ReactStyle = ReactStyle.SINGLE,
    sizeConfig: ReactionSizeConfig = ReactionSizeConfig.VerticalSquare
) {
    val haptics = LocalHapticFeedback.current

    // Controls whether the picker popup is shown; long press toggles it, and picking an item or
    // dismissing the popup clears it.
    var showPicker by remember { mutableStateOf(false) }
    // Holds the picker's measured height, used to offset the popup upward by its own height so it
    // sits above the button.
    var pickerHeightPx by remember { mutableIntStateOf(0) }
    val bubbles = remember { mutableStateListOf<VerticalVideoBubble>() }

    val interactionsState = rememberObjectState(
        ObjectManagerChangesNotifier.objectForIdListenable<ContentInteractions>(objectId = postId),
        postId
    )
    val objectState = rememberObjectState(
        ObjectManagerChangesNotifier.objectForIdListenable<ReactionMetric>(objectId = postId),
        postId
    )
    // Holds the shared manifest, used only when no manifest argument is passed.
    val reactionManifest = rememberObjectState(
        ObjectManagerChangesNotifier.objectForIdListenable<ReactionManifest>(objectId = "reactionManifest"),
        "reactionManifest"
    )

    val effectiveManifest = manifest ?: reactionManifest
    // Nothing is drawn until a manifest is available from the argument or the shared object.
    if (effectiveManifest != null) {
        val isManifestProvided = manifest != null
        // A passed manifest draws from all its packs and items; the shared one draws only from
        // enabled packs and reactions. In both cases an unmatched or blank category falls back to
        // the full list.
        val reactions = remember(category, effectiveManifest, isManifestProvided) {
            if (isManifestProvided) {
                if (!category.isNullOrBlank()) {
                    val pack = effectiveManifest.packs.firstOrNull { it.category == category }
                    if (pack != null) effectiveManifest.reactionsForPack(pack) else effectiveManifest.reactionsItems
                } else {
                    effectiveManifest.reactionsItems
                }
            } else {
                if (!category.isNullOrBlank()) {
                    val pack = effectiveManifest.packsEnabled.firstOrNull { it.category == category }
                    if (pack != null) effectiveManifest.reactionsForPack(pack) else effectiveManifest.reactionsEnabled
                } else {
                    effectiveManifest.reactionsEnabled
                }
            }
        }

        // Missing interactions or metrics count as no reactions by the user and empty counts.
        val userReactedIds = interactionsState?.userReactionsOnContent?.toSet() ?: emptySet()
        val counts = objectState?.reactions ?: emptyMap()

        val reactionsById = remember(reactions) {
            reactions.associateBy { it.id }
        }
        val enabledReactionIds = remember(reactions) {
            reactions.map { it.id }.toSet()
        }
        // Keeps only the user's reactions that belong to the current list, so reactions from other
        // packs do not affect this button.
        val userReactedInPack: List<String> = remember(userReactedIds, enabledReactionIds) {
            userReactedIds.filter { it in enabledReactionIds }
        }

        // Picks the tap reaction: the first listed item whose id is in the default set, then the
        // first item with the given fallback value, then the first item. It is null only when the
        // list is empty.
        val defaultOptimisticReaction =
            reactions.firstOrNull { it.id in VERTICAL_VIDEOS_DEFAULT_REACTION_IDS }
                ?: reactions.firstOrNull { it.fallback == "\ud83d\udc4d" }
                ?: reactions.firstOrNull()

        val isDark = Colors.isDarkTheme()

        // Holds the reaction chosen in a swap until the server state confirms it or the swap
        // request completes.
        var pendingSwapReaction by remember { mutableStateOf<ReactionItems?>(null) }

        // Shows the first reaction the user has made in this list, as confirmed by the
        // interactions object.
        val pendingReactionItem = remember(userReactedInPack, reactionsById) {
            userReactedInPack.firstOrNull()?.let { reactionsById[it] }
        }

        // Drops the pending swap once a confirmed reaction arrives; the swap's request also drops
        // it when it ends, so a failed swap doesn't leave it pending.
        LaunchedEffect(pendingReactionItem) {
            if (pendingReactionItem != null) {
                pendingSwapReaction = null
            }
        }

        // A pending swap takes precedence, so the new emoji shows at once.
        val displayedReaction = pendingSwapReaction ?: pendingReactionItem

        // Sums counts only for reactions in the current list. For example, counts {a:3, b:2, c:5}
        // with only a and b listed gives 5.
        val baseReactionsCount = remember(counts, enabledReactionIds) {
            counts.filterKeys { it in enabledReactionIds }.values.sum()
        }

        // Adds one while a swap is pending and no confirmed reaction exists yet, so the count
        // reflects the new reaction early.
        var uiSelectedReactionsCount =
            if (pendingSwapReaction != null && pendingReactionItem == null) {
                baseReactionsCount + 1
            } else {
                baseReactionsCount
            }

        // Remembered per theme, so new bubbles use the selected dark or light asset. Each bubble
        // drifts a random amount in the range -20dp to 20dp and uses the configured emoji size, or
        // 28dp when none is set.
        val spawnBubbles: (ReactionItems) -> Unit = remember(isDark) {
            { reaction ->
                bubbles.add(
                    VerticalVideoBubble(
                        id = System.nanoTime(),
                        asset = (if (isDark) reaction.selectedDarkModeAsset else reaction.selectedAssetResolved).orEmpty(),
                        horizontalDriftDp = Random.nextFloat() * 40f - 20f,
                        startOffsetXDp = 0f,
                        startDelayMs = 0L,
                        sizeDp = (sizeConfig.emojiSize ?: 28.dp).value
                    )
                )
            }
        }

        Box(
            modifier = Modifier.wrapContentSize()
        ) {
            // Puts the bubble overlay on the highest z-index, so bubbles draw above the button and
            // its count.
            VerticalVideoBubblesOverlay(
                bubbles = bubbles,
                modifier = Modifier.zIndex(Float.MAX_VALUE)
            )
            Box(modifier = Modifier) {

                if (showPicker) {
                    // Shifts the popup up by its measured height. On the first frame the height is
                    // 0, so it starts at the top of the anchor until onSizeChanged reports a size.
                    Popup(
                        alignment = Alignment.TopCenter,
                        offset = IntOffset(0, -pickerHeightPx),
                        onDismissRequest = { showPicker = false },
                        properties = PopupProperties(focusable = true)
                    ) {
                        Column(
                            modifier = Modifier
                                .onSizeChanged { pickerHeightPx = it.height }
                                .padding(bottom = 8.dp)
                                .clip(RoundedCornerShape(24.dp))
                                .background(Color(0x1AFFFFFF))
                                .padding(horizontal = 10.dp, vertical = 12.dp),
                            verticalArrangement = Arrangement.spacedBy(12.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // Lists every reaction with its count. A reaction the user already has
                            // uses its selected asset, and tapping it removes the reaction.
                            for (reaction in reactions) {
                                val isReacted = reaction.id in userReactedIds
                                val asset = if (isReacted) {
                                    if (isDark) reaction.selectedDarkModeAsset else reaction.selectedAssetResolved
                                } else {
                                    if (isDark) reaction.darkModeAsset else reaction.asset
                                }
                                // Uses the raw server count per item, with no optimistic
                                // adjustment, unlike the button's count.
                                val count = counts[reaction.id] ?: 0
                                // Each tap closes the picker first. While a swap is pending, the
                                // tap does nothing else, so two swaps never overlap.
                                Column(
                                    modifier = Modifier
                                        .clip(RoundedCornerShape(16.dp))
                                        .clickable(
                                            interactionSource = remember { MutableInteractionSource() },
                                            indication = ripple(bounded = true),
                                            onClick = {
                                                haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                                                showPicker = false
                                                if (pendingSwapReaction != null) return@clickable
                                                if (isReacted) {
                                                    reactionViewModel.deleteReaction(postId, reaction.id, externalId)
                                                } else {
                                                    // Bubbles appear only for signed-in, non-anonymous
                                                    // users; the set or swap request is sent whether or
                                                    // not they appear.
                                                    if (AuthRepository.isAuthenticated() && !AuthRepository.isAnonymous.value) {
                                                        spawnBubbles(reaction)
                                                    }
                                                    // In single style, picking a new reaction when the
                                                    // user already has one in this list becomes a swap;
                                                    // otherwise it is a plain set.
                                                    if (reactStyle == ReactStyle.SINGLE) {
                                                        val previousReactionId = userReactedInPack.firstOrNull()
                                                        if (previousReactionId != null) {
                                                            pendingSwapReaction = reaction
                                                            // Clears the pending swap when the request's job
                                                            // completes, whether it succeeded or failed.
                                                            reactionViewModel.swapReaction(
                                                                postId,
                                                                previousReactionId,
                                                                reaction.id,
                                                                externalId
                                                            ).invokeOnCompletion { pendingSwapReaction = null }
                                                        } else {
                                                            reactionViewModel.setReaction(postId, reaction.id, externalId)
                                                        }
                                                    } else {
                                                        // Multi-reaction styles always add the picked
                                                        // reaction alongside any existing ones.
                                                        reactionViewModel.setReaction(postId, reaction.id, externalId)
                                                    }
                                                }
                                            }
                                        )
                                        .padding(6.dp),
                                    verticalArrangement = Arrangement.spacedBy(2.dp),
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    EmojiImage(
                                        assetUrl = asset,
                                        size = sizeConfig.emojiSize ?: 28.dp
                                    )
                                    // Shows the count only when it is positive and the reaction
                                    // does not ask for its count to be hidden.
                                    if (count > 0 && !reaction.hideReactionCount) {
                                        Text(
                                            text = humanReadableShort(count),
                                            color = Color.White,
                                            style = MaterialTheme.typography.proximaRegular.copy(fontSize = 13.sp)
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                // Long press toggles the picker. A tap removes every user reaction in this list if
                // one is shown; otherwise it adds the default reaction. Taps are ignored while a
                // swap is pending or the list is empty.
                Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(4.dp),
                    modifier = Modifier.combinedClickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(
                            bounded = false,
                            radius = 24.dp
                        ), onLongClick = {
                            haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                            showPicker = !showPicker
                        }, onClick = {
                            haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                            if (defaultOptimisticReaction == null) return@combinedClickable
                            if (pendingSwapReaction == null) {
                                if (displayedReaction != null) {
                                    // Deletes each of the user's reactions in this list, not just
                                    // the displayed one, so multi-reaction styles are fully
                                    // cleared.
                                    for (it in userReactedInPack) {
                                        reactionViewModel.deleteReaction(postId, it, externalId)
                                    }
                                } else {
                                    if (
                                        AuthRepository.isAuthenticated() &&
                                        !AuthRepository.isAnonymous.value
                                    ) {
                                        spawnBubbles(defaultOptimisticReaction)
                                    }
                                    // Sets the default reaction even when no bubbles are spawned,
                                    // such as for anonymous users.
                                    reactionViewModel.setReaction(postId, defaultOptimisticReaction.id, externalId)
                                }
                            }
                        }
                    ).padding(8.dp)) {

                    // Shows the selected emoji for the displayed reaction; otherwise shows the
                    // outline like icon tinted white.
                    if (displayedReaction != null) {
                        EmojiImage(
                            assetUrl = if (isDark) displayedReaction.selectedDarkModeAsset
                            else displayedReaction.selectedAssetResolved,
                            size = sizeConfig.emojiSize ?: 28.dp
                        )
                    } else {
                        Icon(
                            painter = painterResource(
                                id = R.drawable.likeoutline
                            ),
                            contentDescription = "Like",
                            modifier = Modifier.size(sizeConfig.emojiSize ?: 28.dp),
                            tint = Color.White
                        )
                    }

                    val signed = rememberSignedInState()
                    // Replaces the earlier summed value. Signed-in, non-anonymous users see the
                    // count of their displayed reaction; everyone else sees the default reaction's
                    // count.
                    uiSelectedReactionsCount = if (signed.isAuthenticated && !signed.isAnonymous) {
                        if (displayedReaction != null) {
                            val current = pendingSwapReaction ?: pendingReactionItem
                            if (current != null) {
                                var count = counts[current.id] ?: 0
                                // Adds one for an unconfirmed swap. For example, a server count of
                                // 4 for the new reaction shows as 5 until the interactions object
                                // confirms it.
                                if (pendingSwapReaction != null && pendingReactionItem == null) {
                                    count++
                                }
                                count
                            } else {
                                uiSelectedReactionsCount
                            }
                        } else {
                            // A null default id finds no entry, so the count falls back to 0.
                            counts[defaultOptimisticReaction?.id] ?: 0
                        }
                    } else {
                        counts[defaultOptimisticReaction?.id] ?: 0
                    }

                    // Hides the count label when the count is zero, leaving only the icon.
                    if (uiSelectedReactionsCount > 0) {
                        val shorts = humanReadableShort(uiSelectedReactionsCount)
                        Text(text = shorts, color = Color.White, style =
                            MaterialTheme.typography.proximaRegular.copy(fontSize = sizeConfig.countTextSize ?: 13.sp))
                    }
                }
            }
        }
    }
}
