package com.hedgehog.commentssdk.ui.avatar

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

/**
 * Tracks a user drag inside the sheet content. Once the drag has moved downwards, any
 * following upward drag delta is consumed in [onPreScroll] so the children don't scroll.
 * The tracking state is cleared by a non-drag post-scroll or by a fling.
 */
internal class AntiTremblingConnection(
    private val dragStarted: MutableState<Boolean>,
    private val hasDraggedDown: MutableState<Boolean>,
) : NestedScrollConnection {

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // The first drag delta of a gesture resets the downward flag, so an earlier gesture's
        // direction doesn't carry over.
        if (!dragStarted.value && source == NestedScrollSource.Drag) {
            dragStarted.value = true
            hasDraggedDown.value = false
        }
        // Only opt in to intercepting the drag gesture if the user actually drags downwards
        if (source == NestedScrollSource.Drag && available.y > 0) {
            hasDraggedDown.value = true
        }

        // Once a drag has gone down, upward deltas are fully consumed so the children don't scroll
        // back up and make the sheet tremble; downward deltas still pass through.
        if (hasDraggedDown.value && available.y < 0 && source == NestedScrollSource.Drag) {
            return available
        }

        // Otherwise consume nothing.
        return Offset.Zero
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource,
    ): Offset {
        // A non-drag post-scroll, such as one from a fling, ends the tracked gesture.
        if (dragStarted.value && source != NestedScrollSource.Drag) {
            dragStarted.value = false
            hasDraggedDown.value = false
        }
        return available
    }

    /**
     * Every fling clears the tracking state and hands all remaining velocity on to the parent.
     */
    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        dragStarted.value = false
        hasDraggedDown.value = false
        return available
    }
}
