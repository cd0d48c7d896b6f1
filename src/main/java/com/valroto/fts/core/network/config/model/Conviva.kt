package com.valroto.fts.core.network.config.model

import ll.k_2

/**
 * The JSON key "touchstone_url" maps to gatewayUrl, which may be null.
 */
data class Conviva(
    @k_2(name = "customer_key") val customerKey: String,
    @k_2(name = "touchstone_url") val gatewayUrl: String?
)
