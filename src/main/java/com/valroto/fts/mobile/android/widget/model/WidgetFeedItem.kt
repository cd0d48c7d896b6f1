package com.valroto.fts.mobile.android.widget.model

import android.graphics.Bitmap

/** A story as a widget shows it: its title, thumbnail (when it loaded) and page. */
data class WidgetFeedItem(
    val title: String,
    val thumbnail: Bitmap?,
    val postUrl: String,
)
