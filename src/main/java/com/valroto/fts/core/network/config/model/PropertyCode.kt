package com.valroto.fts.core.network.config.model

import ll.k_2

/**
 * Both platform codes are non-null with no default, so each key must be present.
 */
data class PropertyCode(
    @k_2(name = "androidtv")
    val androidTV: String,
    @k_2(name = "firetv")
    val fireTV: String
)
