package com.valroto.fts.core.network.ketch.model

import ll.k_2

/**
 * Model representing an identity for a user with optional anonymous profile ID.
 *
 * @property deviceId The unique identifier for the device (app set ID).
 * @property lastAnonymousProfileId Optional; the last known anonymous profile ID for the user.
 */
data class Identity(
    @k_2(name = "appsetid")
    val deviceId: String,
    @k_2(name = "lastAnonymousProfileId")
    val lastAnonymousProfileId: String?
)
