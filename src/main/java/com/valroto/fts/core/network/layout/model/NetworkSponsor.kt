package com.valroto.fts.core.network.layout.model

import ll.k_2

data class NetworkSponsor(
    @k_2(name ="url") val thumbnailUrl : String?
): Model {
    /**
     * Starts at -1; the id is not read from JSON.
     */
    override var id: Long = -1
}
