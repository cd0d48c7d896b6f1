package com.valroto.fts.core.network.ketch.model

import com.squareup.moshi.Json

/**
 * Model representing an identity for a user with optional anonymous profile ID.
 *
 * @property deviceId The unique identifier for the device (app set ID).
 * @property lastAnonymousProfileId Optional; the last known anonymous profile ID for the user.
 */
data class Identity(
    @Json(name = "appsetid")
    val deviceId: String,
    @Json(name = "lastAnonymousProfileId")
    val lastAnonymousProfileId: String?
)
