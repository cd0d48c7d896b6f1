/*
 * Adds space pixels of bottom offset to each item of a vertical list except the last.
 */
package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Puts [space] pixels below every item but the last. */
class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Positions run from 0 to count-1, so with 5 items, rows 0 to 3 get space and row 4 gets
        // none.
        if (parent.getChildAdapterPosition(view) < (parent.adapter?.itemCount ?: 0) - 1) outRect.bottom = space
    }
}
