package com.valroto.fts.core.network.layout.model

import ll.k_2

/**
 * Top-level layout response; its "data" object wraps totals and results.
 */
data class FoxLayout(
    @k_2(name = "data")  var data: Data
)
