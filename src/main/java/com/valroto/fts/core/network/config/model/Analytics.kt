package com.valroto.fts.core.network.config.model

import ll.k_2

/**
 * All three analytics sections are non-null and required.
 */
data class Analytics(
    @k_2(name = "adobe") val adobe: Adobe,
    @k_2(name = "conviva") val conviva: Conviva,
    @k_2(name = "mux") val mux: Mux
)
