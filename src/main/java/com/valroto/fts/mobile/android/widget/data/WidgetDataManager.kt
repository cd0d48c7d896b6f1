/*
 * Fixes the thumbnail width widgets request and builds image URLs that ask for it.
 */
package com.valroto.fts.mobile.android.widget.data

import android.net.Uri

/**
 * The widgets' data settings: their thumbnails are asked from the image host at the width they show.
 */
object WidgetDataManager {
    const val THUMBNAIL_WIDTH_PX = 240

    /**
     * Adds w as a query parameter and keeps existing ones. a.jpg at width 240 gains ?w=240, and an
     * address that already has a query gains &w=240.
     */
    val imageResizerUrlBuilder: (String, Int) -> String = { url, width ->
        Uri.parse(url).buildUpon().appendQueryParameter("w", width.toString()).build().toString()
    }
}
