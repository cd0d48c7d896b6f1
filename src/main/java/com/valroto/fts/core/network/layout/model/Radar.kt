package com.valroto.fts.core.network.layout.model

import ll.k_2

data class Radar(
    @k_2(name = "url")
    val videoSource:String
): Model {
    override var id: Long = -1
}
