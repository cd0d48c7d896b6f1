/*
 * Computes the vertical pixel offset of one row while a list drag is under way, as an offset
 * lambda that receives the current Density. The row at animatedItemIndex follows the pointer by
 * globalOffsetY less offset. Rows lying between movingItemIndex and animatedItemIndex shift by one
 * row height, up when globalOffsetY is negative and down when it is positive. Every other row uses
 * localOffsetYDelegate.
 */
package com.valroto.fts.mobile.android.ui.common.lists

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import kotlin.math.roundToInt

class OffsetModifierDensityLambda(
    private val animatedItemIndex: ParcelableSnapshotMutableIntState,
    private val index: Int,
    private val globalOffsetY: ParcelableSnapshotMutableFloatState,
    private val offset: ParcelableSnapshotMutableFloatState,
    private val movingItemIndex: ParcelableSnapshotMutableIntState,
    private val height: MutableState<Dp>,
    private val localOffsetYDelegate: ParcelableSnapshotMutableFloatState
) : Lambda<Any>(1), Function1<Any, Any> {
    override fun invoke(p1: Any): Any {
        val density = p1 as Density
        val localItemIndex = animatedItemIndex.value
        // The row at animatedItemIndex tracks the drag directly. For example, globalOffsetY 130.4
        // and offset 100 give 30.
        val yOffset = if (localItemIndex == index) {
            (globalOffsetY.value - offset.value).roundToInt()
        } else {
            if (globalOffsetY.value < 0.0f) {
                val movingIndex = movingItemIndex.value
                // On an upward drag, rows from movingItemIndex + 1 through animatedItemIndex move
                // up one row. With a 50dp height at density 2, that is -100px.
                if (index <= animatedItemIndex.value && movingIndex + 1 <= index) {
                    (-with(density) { height.value.roundToPx() })
                } else {
                    if (globalOffsetY.value > 0.0f) {
                        val movingIndexOnward = animatedItemIndex.value
                        // On a downward drag, rows from animatedItemIndex up to but not including
                        // movingItemIndex move down one row.
                        if (index < movingItemIndex.value && movingIndexOnward <= index) {
                            (with(density) { height.value.roundToPx() })
                        } else {
                            localOffsetYDelegate.floatValue.roundToInt()
                        }
                    } else {
                        localOffsetYDelegate.floatValue.roundToInt()
                    }
                }
            } else {
                if (globalOffsetY.value > 0.0f) {
                    val movingIndexOnward = animatedItemIndex.value
                    if (index < movingItemIndex.value && movingIndexOnward <= index) {
                        (with(density) { height.value.roundToPx() })
                    } else {
                        localOffsetYDelegate.floatValue.roundToInt()
                    }
                } else {
                    // When no drag is in progress, globalOffsetY is 0 and every row other than the
                    // tracked one falls back to localOffsetYDelegate.
                    localOffsetYDelegate.floatValue.roundToInt()
                }
            }
        }
        // Only y moves, and each branch has already rounded it to whole pixels.
        val intOffset = IntOffset(0, yOffset)
        return intOffset
    }
}
