/*
 * Adds a 16 dp right-hand gap to each item of a horizontal list except the last.
 */
package decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Puts a 16 dp gap after every item of a horizontal list but the last. */
class SpacingDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * Converts 16 dp to pixels, truncated: density 1.5 gives 24 and density 2.625 gives 42.
     */
    private val space = (16 * context.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) < (parent.adapter?.itemCount ?: 0) - 1) outRect.right = space
    }
}
