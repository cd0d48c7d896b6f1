package com.valroto.fts.mobile.android.ui.common.shelves.socialcard

/**
 * Details used to share a social card.
 */
data class SocialCardShareDetails(
    val id: String,
    val title: String,
    val url: String,
    val pageType: String
)
