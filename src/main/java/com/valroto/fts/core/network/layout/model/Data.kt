package com.valroto.fts.core.network.layout.model

import ll.k_2

/**
 * Maps the layout payload; the results list carries the content sections.
 */
data class Data(
    @k_2(name ="existing_total") val existing_total : Int,
    @k_2(name ="results") val results: List<Results>

)
