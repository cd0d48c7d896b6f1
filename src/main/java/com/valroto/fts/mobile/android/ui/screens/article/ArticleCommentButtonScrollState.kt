/*
 * Exposes a Boolean state that turns false after the list has scrolled forward by a set distance
 * and back to true after it has scrolled backward by the same distance. An effect watches the
 * visible items' indices, offsets and sizes, and measures each frame's scroll distance against the
 * previous frame. It adds that distance up while the motion runs against the current state.
 * Changes made while no scroll is in progress only reset the baseline.
 */
package com.valroto.fts.mobile.android.ui.screens.article

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

/**
 * Distance in dp; it is converted to pixels below and must be covered in one direction before the
 * state flips.
 */
internal const val CommentsButtonScrollThreshold = 320f

@Composable
fun rememberArticleCommentButtonExpandedState(
    lazyListState: LazyListState,
    key: String?,
): MutableState<Boolean> {
    // Keyed on key, so a new key starts again as expanded (true).
    val expandedState = remember(key) { mutableStateOf(true) }
    val density = LocalDensity.current
    val scrollThresholdPx = remember(density) {
        with(density) { CommentsButtonScrollThreshold.dp.toPx() }
    }

    // A change in any key restarts the effect, which clears the baseline and the accumulated
    // distance.
    LaunchedEffect(lazyListState, scrollThresholdPx, expandedState) {
        var previousVisibleItems = lazyListState.layoutInfo.visibleItemsInfo.map {
            VisibleArticleItemSnapshot(index = it.index, offset = it.offset, size = it.size)
        }
        var pendingDirectionDistance = 0f

        snapshotFlow {
            lazyListState.layoutInfo.visibleItemsInfo.map {
                VisibleArticleItemSnapshot(index = it.index, offset = it.offset, size = it.size)
            }
        }
            .collect { currentVisibleItems ->
                if (!lazyListState.isScrollInProgress) {
                    // Layout changes outside a scroll, such as items loading, only rebase the
                    // tracking, so they never flip the state.
                    previousVisibleItems = currentVisibleItems
                    pendingDirectionDistance = 0f
                    return@collect
                }

                // The first earlier item that is still visible gives an exact delta, for example
                // offset 100 to 40 gives 60, which is forward travel.
                val overlappedItems = currentVisibleItems
                    .associateBy { it.index }
                    .let { currentByIndex ->
                        previousVisibleItems.firstNotNullOfOrNull { previousItem ->
                            currentByIndex[previousItem.index]?.let { currentItem ->
                                previousItem to currentItem
                            }
                        }
                    }

                val previousFirstItem = previousVisibleItems.firstOrNull()
                val currentFirstItem = currentVisibleItems.firstOrNull()
                val deltaPx = when {
                    overlappedItems != null -> {
                        val (previousItem, currentItem) = overlappedItems
                        (previousItem.offset - currentItem.offset).toFloat()
                    }
                    // No item visible in both frames: estimate from the index change and the average item size.
                    previousFirstItem != null && currentFirstItem != null -> {
                        // Zero sizes are skipped, and an empty average becomes 0. For example,
                        // index 3 at offset -20 moving to index 5 at offset -10 with an average
                        // size of 200 gives 2*200 - 20 + 10 = 390.
                        val averageMeasuredSize = (previousVisibleItems + currentVisibleItems)
                            .map { it.size }
                            .filter { it > 0 }
                            .average()
                            .takeIf { !it.isNaN() }
                            ?: 0.0
                        ((currentFirstItem.index - previousFirstItem.index) * averageMeasuredSize +
                            previousFirstItem.offset -
                            currentFirstItem.offset).toFloat()
                    }
                    else -> 0f
                }

                when {
                    expandedState.value && deltaPx > 0f -> {
                        pendingDirectionDistance += deltaPx
                        if (pendingDirectionDistance >= scrollThresholdPx) {
                            expandedState.value = false
                            pendingDirectionDistance = 0f
                        }
                    }
                    !expandedState.value && deltaPx < 0f -> {
                        // The delta is negative here, so subtracting it adds the backward
                        // distance.
                        pendingDirectionDistance -= deltaPx
                        if (pendingDirectionDistance >= scrollThresholdPx) {
                            expandedState.value = true
                            pendingDirectionDistance = 0f
                        }
                    }
                    else -> {
                        // Motion that matches the current state clears any partial distance, so
                        // only uninterrupted travel counts. A zero delta keeps it.
                        if (deltaPx != 0f) {
                            pendingDirectionDistance = 0f
                        }
                    }
                }

                // Every frame during a scroll becomes the next baseline.
                previousVisibleItems = currentVisibleItems
            }
    }

    return expandedState
}
