package com.valroto.fts.core.network.stations.model

import ll.k_2

/**
 * code defaults to null, so a Status can be built from success alone.
 */
data class Status(
    @k_2(name = "success") var success: Boolean,
    @k_2(name = "code") var code: Int? = null
)
