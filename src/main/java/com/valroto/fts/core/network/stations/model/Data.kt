package com.valroto.fts.core.network.stations.model

import ll.k_2

/**
 * existingTotal is kept apart from stations, and nothing here ties it to the size of that list.
 */
data class Data(
    @k_2(name = "existing_total") var existingTotal: Int,
    @k_2(name = "results") var stations: List<Station>
)
