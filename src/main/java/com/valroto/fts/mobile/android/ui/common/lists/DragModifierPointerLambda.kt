/*
 * Handles the end of a row drag in a reorderable list. When the tracked index differs from this
 * row's index, it works out a destination slot from how far the drag went and passes that slot,
 * with the row's data, to onInterestOrderChanged. It then zeroes every shared drag state. The
 * drag-start, drag and offset code share these same snapshot state objects, so zeroing them here
 * puts every row back at its unshifted position.
 */
package com.valroto.fts.mobile.android.ui.common.lists

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl
import androidx.compose.ui.unit.Dp
import com.valroto.fts.mobile.core.profile.`FoxProfileProvider$logout$2`
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class DragModifierPointerLambda(
    private val animatedItemIndex: ParcelableSnapshotMutableIntState,
    private val index: Int,
    private val globalOffsetY: ParcelableSnapshotMutableFloatState,
    private val offset: ParcelableSnapshotMutableFloatState,
    private val pointerInput: SuspendingPointerInputModifierNodeImpl,
    private val height: MutableState<*>,
    private val onInterestOrderChanged: `FoxProfileProvider$logout$2`,
    private val dataList: List<*>,
    private val data: Any,
    private val movingItemIndex: ParcelableSnapshotMutableIntState,
    private val localOffsetYDelegate: ParcelableSnapshotMutableFloatState
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        val localItemIndex = animatedItemIndex.value
        if (index != localItemIndex) {
            // Pixels the pointer has moved past the last recorded offset, with the direction
            // ignored.
            val primaryDistance =
                Math.abs(globalOffsetY.value) - Math.abs(offset.value)
            // height must hold a Dp, and this pointer node supplies the density for the pixel
            // conversion.
            val roundDistance = with(pointerInput) { (height.value as Dp).roundToPx() }
            // Half a row in pixels. For a 100px row with globalOffsetY -230 and offset -200, the
            // distance is 30, which is below 50, so the destination moves one slot up.
            val adjust = roundDistance * 0.5
            var destination = localItemIndex
            // Less than half an item left to travel: settle one slot further in the drag direction
            if (primaryDistance < adjust) {
                if (globalOffsetY.value > 0.0f) {
                    destination += 1
                } else if (globalOffsetY.value < 0.0f) {
                    destination -= 1
                }
            }
            // Keeps the slot inside the list. dataList must not be empty, because the range would
            // then be 0..-1.
            val clampedDestination = destination.coerceIn(0, dataList.size - 1)
            onInterestOrderChanged(clampedDestination, data)
        }
        // The reset runs at the end of every drag, including drags that reported no new order.
        offset.value = 0.0f
        localOffsetYDelegate.setFloatValue(0.0f)
        globalOffsetY.value = 0.0f
        animatedItemIndex.value = 0
        movingItemIndex.value = 0
    }
}
