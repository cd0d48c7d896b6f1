/*
 * Each Int emission either suspends in animateTo until the height is back at
 * initialPlayerHeightPx, or snaps it downward immediately.
 */
package com.valroto.fts.mobile.android.ui.player

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.flow.FlowCollector

// Restores the player height at the top, otherwise shrinks it once the value passes the metadata height
class PlayerScreenHeightCollector(private val calculatedPlayerHeightPx: Animatable<Float, AnimationVector1D>, private val initialPlayerHeightPx: Float, private val finalPlayerHeightPx: Float, private val metadataContainerHeight: MutableFloatState) : FlowCollector<Int> {
    override suspend fun emit(firstVisibleItemIndex: Int) {
        val initialPlayerHeightPx = this.initialPlayerHeightPx
        val calculatedPlayerHeightPx = this.calculatedPlayerHeightPx
        // If the value is 0 and the height already equals the initial height, control goes to the
        // else branch. That branch does nothing unless the metadata height is negative.
        if (firstVisibleItemIndex == 0 && calculatedPlayerHeightPx.value != initialPlayerHeightPx) {
            calculatedPlayerHeightPx.animateTo(initialPlayerHeightPx)
        } else {
            val position = firstVisibleItemIndex.toFloat()
            if (position > metadataContainerHeight.floatValue) {
                val excess = position - metadataContainerHeight.floatValue
                // Repeated values keep shrinking the height. For example, a metadata height of 3
                // and a value of 7 give an excess of 4, so 300 becomes 299. coerceIn throws if
                // finalPlayerHeightPx exceeds initialPlayerHeightPx.
                calculatedPlayerHeightPx.snapTo(
                    (calculatedPlayerHeightPx.value - (excess / 4.0f)).coerceIn(this.finalPlayerHeightPx, initialPlayerHeightPx),
                )
            }
        }
    }
}
