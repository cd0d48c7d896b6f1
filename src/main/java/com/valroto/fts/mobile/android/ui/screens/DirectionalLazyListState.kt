/*
 * Wraps a lazy list's state to report which way it scrolled since the previous read, comparing the
 * first visible item's index and then its pixel offset.
 */
package com.valroto.fts.mobile.android.ui.screens

import androidx.compose.foundation.lazy.LazyListState

/** Which way a list moved last. */
enum class ScrollDirection { NONE, UP, DOWN }

/**
 * [lazyListState] with the way it moved since it was last read: DOWN toward its end, UP toward
 * its start, NONE while it stays put.
 */
class DirectionalLazyListState(private val lazyListState: LazyListState) {
    /**
     * Starts at the list's position when this object is built, so the first read compares against
     * that.
     */
    private var lastPosition = lazyListState.firstVisibleItemIndex to lazyListState.firstVisibleItemScrollOffset

    /**
     * Reading this has a side effect: it stores the current position. Two reads with no scroll
     * between them give NONE the second time.
     */
    val scrollDirection: ScrollDirection
        get() {
            val position = lazyListState.firstVisibleItemIndex to lazyListState.firstVisibleItemScrollOffset
            val direction = when {
                position == lastPosition -> ScrollDirection.NONE
                // Index is compared first, offset only on a tie: (4, 0) against (3, 200) is DOWN,
                // while (3, 10) against (3, 40) is UP.
                compareValuesBy(position, lastPosition, { it.first }, { it.second }) > 0 -> ScrollDirection.DOWN
                else -> ScrollDirection.UP
            }
            lastPosition = position
            return direction
        }
}
