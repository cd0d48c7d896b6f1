package com.valroto.fts.mobile.network.spsauth.model.notifications

import com.squareup.moshi.Json

/**
 * A type of push notification the user can switch on or off, as SPS keeps it for them.
 */
data class FoxNotificationPreference(
    val type: String,
    @Json(name = "display_name") val displayName: String,
    val description: String?,
    val enabled: Boolean,
)
