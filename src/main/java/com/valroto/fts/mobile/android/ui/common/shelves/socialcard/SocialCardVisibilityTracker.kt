/*
 * Measures one card's window bounds on each positioning callback and raises the shared maximum
 * card height. It then computes a visibility percentage from the item rect and both offsets, and
 * stores the tracking item and the percentage under the card's spark id.
 */
package com.valroto.fts.mobile.android.ui.common.shelves.socialcard

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import com.valroto.fts.mobile.android.utils.calculateVisibilityPercentage

/** Records how much of a social card is visible each time it is positioned. */
class SocialCardVisibilityTracker(
    val visibilityState: SocialCardVisibilityState,
    val visibilityTopOffset: Float,
    val visibilityBottomOffset: Float,
    val trackingItem: SocialCardTrackingItem,
    val itemRectState: MutableState<Rect>
) : (LayoutCoordinates) -> Unit {

    override fun invoke(coordinates: LayoutCoordinates) {
        val rectState: State<Rect> = itemRectState
        // Nothing is computed until the item rect has been set to something other than Rect.Zero.
        if (rectState.value == Rect.Zero) {
            return
        }
        val bounds = coordinates.boundsInWindow()
        val height = bounds.bottom - bounds.top
        val maxObservedCardHeight = visibilityState._maxObservedCardHeight
        // The maximum only grows: a 300 px card raises a stored 250 to 300, and a later 200 leaves
        // it at 300.
        if (height > maxObservedCardHeight.floatValue) {
            maxObservedCardHeight.floatValue = height
        }
        val visibilityPercentage = calculateVisibilityPercentage(
            bounds,
            rectState.value,
            visibilityState._maxObservedCardHeight.floatValue,
            visibilityTopOffset,
            visibilityBottomOffset
        )
        val visibilityMap = visibilityState._visibilityMap
        val trackingItems = visibilityState._trackingItems
        val sparkId = trackingItem.sparkId
        // Each map is written only when its stored entry differs, and cards with the same spark id
        // overwrite each other's entries.
        if (trackingItems[sparkId] != trackingItem) {
            trackingItems[sparkId] = trackingItem
        }
        if (visibilityMap[sparkId] != visibilityPercentage) {
            visibilityMap[sparkId] = visibilityPercentage
        }
    }
}
