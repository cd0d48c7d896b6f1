package com.valroto.fts.core.network.stations.model

import ll.k_2

/**
 * Holds exactly one Data, which is non-null, so a Stations always carries a stations list.
 */
data class Stations(
    @k_2(name = "data") var data: Data
)
