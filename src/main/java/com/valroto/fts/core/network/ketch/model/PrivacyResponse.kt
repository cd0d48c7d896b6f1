package com.valroto.fts.core.network.ketch.model

import ll.k_2

/**
 * Model representing the response from a privacy request.
 *
 * @property purposes The privacy purposes included in the response (can be null).
 */
data class PrivacyResponse(
    @k_2(name = "purposes")
    val purposes: PrivacyPurposes?
)
