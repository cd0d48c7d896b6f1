/*
 * Connects the feed's scroll and visibility state to the impression and linger tracking held in
 * SocialFeedViewPortionTrackerState. Two snapshot flows watch the cards showing at least half and
 * the scroll flag, and pass each change to the state object together with a callback. Each
 * callback builds the interaction from the card's visible percentage at the moment it runs. A
 * lifecycle effect flushes the running linger when the screen pauses or the tracker leaves
 * composition.
 */
package com.valroto.fts.mobile.android.ui.common.shelves.socialcard

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.valroto.fts.mobile.android.events.interactions.socialfeed.SocialFeedInteractionHandler
import org.koin.compose.koinInject

/**
 * Visibility values are compared as percentages with >=, so 49.9 does not count and 50 does.
 */
private const val IMPRESSION_VISIBILITY_PERCENTAGE = 50f

/**
 * Reports to SPS what the feed's social cards showed: an impression when a card first shows at
 * least half, a linger (with its seconds) when cards stayed on screen 3 s or more once scrolling
 * stopped. A pause of the screen reports the linger that is running.
 */
@Composable
internal fun SocialFeedViewPortionTracker(
    listState: LazyListState,
    visibilityState: SocialCardVisibilityState,
    interactionHandler: SocialFeedInteractionHandler = koinInject(),
) {
    // One state object lives for the whole composition and keys both effects, so each effect
    // starts only once.
    val trackerState = remember { SocialFeedViewPortionTrackerState() }
    // A linger reports the card's visible percentage at the moment it is sent, or 0 if the card
    // has no entry.
    val onLinger = remember(interactionHandler) {
        { item: SocialCardTrackingItem, seconds: Double ->
            val viewed = visibilityState._visibilityMap[item.sparkId] ?: 0f
            interactionHandler.sendViewPortionInteraction(item.sparkId, "linger", viewed.toDouble(), seconds)
        }
    }
    // Builds a new list on each read. snapshotFlow emits only when the new list is not equal to
    // the last one, so an unchanged set of cards does not trigger again.
    fun visibleCards() = ArrayList(
        visibilityState._trackingItems.values.filter {
            (visibilityState._visibilityMap[it.sparkId] ?: 0f) >= IMPRESSION_VISIBILITY_PERCENTAGE
        },
    )
    LaunchedEffect(trackerState) {
        snapshotFlow { visibleCards() }.collect { cards ->
            trackerState.onVisibleItemsChanged(cards) { item ->
                val viewed = visibilityState._visibilityMap[item.sparkId] ?: 0f
                // Impressions always carry 0.0 seconds.
                interactionHandler.sendViewPortionInteraction(item.sparkId, "impression", viewed.toDouble(), 0.0)
            }
        }
    }
    LaunchedEffect(trackerState) {
        // Pairing the scroll flag with the cards makes the flow emit when either one changes.
        snapshotFlow { listState.isScrollInProgress to visibleCards() }.collect { (scrolling, cards) ->
            val onScreen = visibilityState._visibilityMap.filterValues { it > 0f }.keys
            trackerState.onScrollStateChanged(scrolling, cards, onScreen, onLinger)
        }
    }
    LifecycleResumeEffect(trackerState) {
        // Runs on pause and when the effect leaves composition, so a linger still running is
        // reported.
        onPauseOrDispose { trackerState.flushPendingLinger(onLinger) }
    }
}
