package com.valroto.fts.mobile.android.widget.model

/** An alert as a widget row shows it. */
data class WidgetAlertItem(
    val id: String,
    val title: String,
    val link: String,
    val isRead: Boolean,
)
