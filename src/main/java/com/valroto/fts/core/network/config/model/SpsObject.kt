package com.valroto.fts.core.network.config.model

import ll.k_2

/**
 * Unlike Player, base_url here is non-null with no default and must be present.
 */
data class SpsObject(
    @k_2(name = "base_url")
    val baseUrl: String,
    @k_2(name = "paths")
    val paths: Paths
)
