/*
 * A vertical LinearLayoutManager that smooth-scrolls each newly focused child to the upper quarter
 * of the list. It publishes the child as focusedViewFlow. onRequestChildFocus records the child
 * and calls smoothScrollToPosition. That call hands the scroll to VerticalSmoothScroller, whose
 * calculateDtToFit sets the resting offset.
 */
package com.valroto.fts.android.ui.layout

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class VerticalLayoutManager(private val context: Context) : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
    private val focusedView = MutableStateFlow<View?>(null)
    val focusedViewFlow = focusedView.asStateFlow()

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        // While a scroll is still under way, it jumps straight to the position instead of starting
        // another smooth scroll.
        if (state.remainingScrollVertical != 0) {
            scrollToPosition(position)
        } else if (position == -1 && state.itemCount > 0) {
            smoothScrollToPosition(recyclerView, state, 0)
        } else {
            VerticalSmoothScroller(context).apply {
                targetPosition = position
                startSmoothScroll(this)
            }
        }
    }

    override fun onRequestChildFocus(
        parent: RecyclerView,
        state: RecyclerView.State,
        child: View,
        focused: View?
    ): Boolean {
        // Scrolls the focused child towards the upper quarter of the list.

        focusedView.value = child
        smoothScrollToPosition(parent, state, parent.getChildAdapterPosition(child))
        // Returning true tells RecyclerView the scroll is handled, so it does not bring the child
        // into view itself.
        return true
    }

    class VerticalSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            // The view's quarter point is lined up with the box's quarter point. With a box of
            // 0–1000 and a view of 400–600, this gives 250 − (50 + 400) = −200, which moves the
            // view to 200–400.
            return (boxEnd - boxStart) / 4 + boxStart - ((viewEnd - viewStart) / 4 + viewStart)
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // At 320 dpi this gives 30 / 320 ≈ 0.094 ms per pixel.
            return 30f / displayMetrics.densityDpi
        }

        override fun getVerticalSnapPreference(): Int {
            return LinearSmoothScroller.SNAP_TO_END
        }
    }
}
