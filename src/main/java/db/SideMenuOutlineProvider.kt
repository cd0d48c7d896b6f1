/*
 * Gives the side menu view a 16 dp rounded outline, scaled by screen density, for clipping and
 * shadows.
 */
package db

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** The side menu's shape: rounded on its right-hand side, square against the screen edge. */
class SideMenuOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val radius = view.resources.displayMetrics.density * CORNER_DP
        // Starting the rect one radius left of the view puts the left corners off-view. At density
        // 2 this is -32 px, so only the right corners show rounded.
        outline.setRoundRect(-radius.toInt(), 0, view.width, view.height, radius)
    }

    private companion object {
        const val CORNER_DP = 16
    }
}
