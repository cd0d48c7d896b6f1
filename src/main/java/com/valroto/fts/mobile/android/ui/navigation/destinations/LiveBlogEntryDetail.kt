/*
 * Serializable live blog entry destination; entryId and liveBlogId must be given, while postUrl is
 * optional.
 */
package com.valroto.fts.mobile.android.ui.navigation.destinations

import kotlinx.serialization.Serializable

@Serializable
data class LiveBlogEntryDetail(
    val entryId: String,
    val liveBlogId: String,
    val postUrl: String = "",
)
