/*
 * Serializable live blog destination; every field has a default, so it can be created with no
 * arguments.
 */
package com.valroto.fts.mobile.android.ui.navigation.destinations

import kotlinx.serialization.Serializable

@Serializable
data class LiveBlogDetail(
    val sparkId: String = "",
    val url: String = "",
    val isFromDeeplink: Boolean = false,
)
