package com.valroto.fts.core.network.config.model

import ll.k_2

/**
 * Same shape as AndroidTV; apiKey may be null.
 */
data class FireTv(
    @k_2(name = "base_url") var baseUrl: String,
    @k_2(name = "api_key") var apiKey: String?
)
