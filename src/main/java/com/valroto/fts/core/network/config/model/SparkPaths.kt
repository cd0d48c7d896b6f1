package com.valroto.fts.core.network.config.model

import ll.k_2

/**
 * The search key maps to searchEndpoint, so the Kotlin name differs from the payload key.
 */
data class SparkPaths(
    @k_2(name = "search")
    val searchEndpoint: String
)
