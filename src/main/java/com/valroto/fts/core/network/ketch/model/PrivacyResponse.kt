package com.valroto.fts.core.network.ketch.model

import com.squareup.moshi.Json

/**
 * Model representing the response from a privacy request.
 *
 * @property purposes The privacy purposes included in the response (can be null).
 */
data class PrivacyResponse(
    @Json(name = "purposes")
    val purposes: PrivacyPurposes?
)
