/*
 * Computes an item's visible share as a percentage of its full height, from a clip rectangle, the
 * item's bounds and optional paddings.
 */
package com.valroto.fts.mobile.android.utils

import androidx.compose.ui.geometry.Rect

/**
 * How much (0 to 100) of an item of [fullHeight] shows: the part of [clipRect] between [bounds]'
 * top and bottom, less the paddings that bars cover there.
 */
fun calculateVisibilityPercentage(
    clipRect: Rect,
    bounds: Rect,
    fullHeight: Float = clipRect.height,
    clipTopPadding: Float = 0f,
    clipBottomPadding: Float = 0f,
): Float {
    // A zero or negative height would divide by zero, so the function returns 0.
    if (fullHeight <= 0f) return 0f
    val visible = minOf(clipRect.bottom, bounds.bottom - clipBottomPadding) - maxOf(clipRect.top, bounds.top + clipTopPadding)
    // Example: clip 0..1000 and bounds 900..1300 with full height 400 give 1000 minus 900 = 100
    // visible, which is 25%. A negative overlap clamps to 0.
    return (visible.coerceIn(0f, fullHeight) / fullHeight) * 100f
}
