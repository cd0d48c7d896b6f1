package com.valroto.fts.core.network.config.model

import ll.k_2

/**
 * apiKey is nullable, so a config may omit it.
 */
data class AndroidTV(
    @k_2(name = "base_url") var baseUrl: String,
    @k_2(name = "api_key") var apiKey: String?
)
