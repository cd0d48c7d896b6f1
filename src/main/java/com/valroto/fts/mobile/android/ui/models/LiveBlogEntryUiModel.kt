/*
 * Holds one live blog entry for display: its body components, author, publish date, pinned state
 * and more-button flag.
 */
package com.valroto.fts.mobile.android.ui.models

import java.util.Date

data class LiveBlogEntryUiModel(
    val id: String,
    val title: String,
    val lastPublishedDate: Date,
    val authorName: String?,
    val stationDisplayNameRes: Int,
    val components: ArrayList<ComponentUiModel>,
    val isPinned: Boolean,
    val showMoreButton: Boolean,
)
