package com.valroto.fts.core.network.layout.model

import ll.k_2

/**
 * The JSON key is "data" but the list holds people records.
 */
data class FixedArticle(
    @k_2(name = "data") val people: List<NetworkPerson>
)
