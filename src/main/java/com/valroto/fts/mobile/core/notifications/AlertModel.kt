package com.valroto.fts.mobile.core.notifications

/**
 * A news alert the app received: it links to a video, or else to a page.
 */
data class AlertModel(
    val id: String,
    val title: String,
    val videoLink: String,
    val nonVideoLink: String,
    val isRead: Boolean,
)
