/*
 * Keeps the InputFieldViewModel's composerBoundsInWindow in step with the composer's layout:
 * classId 0 takes a DisposableEffectScope and registers a reset to Rect.Zero on dispose, and any
 * other classId takes LayoutCoordinates and stores their window bounds.
 */
package com.hedgehog.commentssdk.ui.header

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import com.hedgehog.commentssdk.view_models.comments.textfield.InputFieldViewModel

class MainTextFieldLambda13(
    private val model: InputFieldViewModel,
    private val classId: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? =
        when (classId) {
            0 -> {
                val effectScope = p1 as DisposableEffectScope
                effectScope.onDispose {
                    // Once the effect leaves composition, the stored bounds become Rect.Zero
                    // rather than the last measured rectangle.
                    model.composerBoundsInWindow = Rect.Zero
                }
            }
            else -> {
                val coordinates = p1 as LayoutCoordinates
                model.composerBoundsInWindow = coordinates.boundsInWindow()
            }
        }
}
