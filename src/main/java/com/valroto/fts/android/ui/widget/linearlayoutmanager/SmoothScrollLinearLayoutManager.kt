/*
 * Makes a horizontal, non-reversed LinearLayoutManager whose smoothScrollToPosition runs a
 * LinearSmoothScroller at a fixed time per inch, so scrolls move at the same physical speed at any
 * screen density.
 */
package com.valroto.fts.android.ui.widget.linearlayoutmanager

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class SmoothScrollLinearLayoutManager(
    context: Context
) : LinearLayoutManager(context,HORIZONTAL,false) {

    // Scroll time in milliseconds per inch
    private val scrollSpeedFactor = 90f

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val smoothScroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Time per pixel is milliseconds per inch divided by pixels per inch: at 320 dpi,
                // 90 / 320 gives about 0.28 ms per pixel.
                return scrollSpeedFactor / displayMetrics.densityDpi
            }
        }
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
