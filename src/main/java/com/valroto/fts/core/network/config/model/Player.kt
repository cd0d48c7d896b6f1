package com.valroto.fts.core.network.config.model

import ll.k_2

/**
 * Every field is nullable with a null default, so a payload missing any of these keys still builds
 * a Player.
 */
data class Player(
    @k_2(name = "base_url")
    var baseUrl: String? = null,
    @k_2(name = "api_key")
    var apiKey: String? = null,
    @k_2(name = "vod")
    var vod: String? = null,
    @k_2(name = "live")
    var live: String? = null
)
