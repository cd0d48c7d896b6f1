/*
 * A horizontal LinearLayoutManager that scrolls slowly with its target snapped to the start. Focus
 * cannot move right past the last item.
 */
package com.valroto.fts.android.ui.layout

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class HorizontalLayoutManager(context: Context) :
    LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        // While a scroll is still under way, it jumps straight to the position instead of starting
        // another smooth scroll.
        if (state.remainingScrollHorizontal != 0) {
            scrollToPosition(position)
        } else {
            val scroller = HorizontalSmoothScroller(recyclerView.context)
            scroller.targetPosition = position
            startSmoothScroll(scroller)
        }
    }

    override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
        // Focused must be a direct child of a RecyclerView, or the cast throws.
        val recyclerView = focused.parent as RecyclerView
        val position = recyclerView.getChildAdapterPosition(focused)
        val lastIndex = recyclerView.adapter?.let { it.itemCount - 1} ?: -1

        // Returning focused keeps focus on the last item when moving right. Returning null lets
        // the normal focus search run. With no adapter, lastIndex is -1.
        return if (direction == View.FOCUS_RIGHT && position == lastIndex) {
            focused
        } else {
            null
        }
    }

    // Slows down scrolling interaction to make it smoother
    class HorizontalSmoothScroller(context: Context): LinearSmoothScroller(context) {
        override fun calculateDxToMakeVisible(view: View?, snapPreference: Int): Int {
            // The requested snap preference is ignored, and the target is always aligned to the
            // start.
            return super.calculateDxToMakeVisible(view, SNAP_TO_START)
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // At 320 dpi this gives 40 / 320 = 0.125 ms per pixel.
            return 40f / displayMetrics.densityDpi
        }
    }
}
