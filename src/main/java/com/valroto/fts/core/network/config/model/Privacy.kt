package com.valroto.fts.core.network.config.model

import ll.k_2

/**
 * The ketch key carries no default, so a payload without it has no value here.
 */
data class Privacy(
    @k_2(name = "ketch")
    val ketch: Ketch
)
