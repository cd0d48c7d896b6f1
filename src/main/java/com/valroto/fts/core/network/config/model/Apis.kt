package com.valroto.fts.core.network.config.model

import ll.k_2

/**
 * The JSON key "player" is bound to the mpf property.
 */
data class Apis(
    @k_2(name = "profile") var profile: Profile,
    @k_2(name = "player") var mpf: Mpf,
    @k_2(name = "sps") var sps: Sps,
    @k_2(name = "spark") var spark: Spark
)
