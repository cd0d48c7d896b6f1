/*
 * Loads a story thumbnail for a widget through Coil's shared image loader. The URL builder sets
 * the requested width, and the corner radius is converted to pixels for the current screen.
 */
package com.valroto.fts.mobile.android.widget

import android.content.Context
import android.graphics.Bitmap
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.allowHardware
import coil3.request.transformations
import coil3.toBitmap
import coil3.transform.RoundedCornersTransformation
import com.valroto.fts.mobile.android.widget.data.WidgetDataManager

/**
 * A corner radius in dp, suitable as the cornerRadiusDp argument.
 */
const val WIDGET_CORNER_RADIUS_DP = 8f

/**
 * A story's thumbnail for a widget, at the widget's width and with rounded corners; null when it
 * can't be loaded. Widgets draw in another process, so no hardware bitmap.
 */
suspend fun loadBitmap(context: Context, url: String, urlBuilder: (String, Int) -> String, cornerRadiusDp: Float): Bitmap? {
    // The URL builder receives the fixed 240 px width. The radius is scaled by screen density, so
    // 8 dp at density 2.75 becomes 22 px.
    val request = ImageRequest.Builder(context)
        .data(urlBuilder(url, WidgetDataManager.THUMBNAIL_WIDTH_PX))
        .transformations(RoundedCornersTransformation(cornerRadiusDp * context.resources.displayMetrics.density))
        .allowHardware(false)
        .build()
    // execute suspends until the request finishes. Any result other than success becomes null
    // rather than an exception.
    return (SingletonImageLoader.get(context).execute(request) as? SuccessResult)?.image?.toBitmap()
}
