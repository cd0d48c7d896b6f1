package com.valroto.fts.core.network.layout.model

import ll.k_2

data class LiveFeed(
    @k_2(name = "station") var station: String,
    @k_2(name = "showTitle") var title:String?,
    @k_2(name = "imageURL") var thumbnail: Thumbnail?,
    @k_2(name = "order") var order:Int?,
    var mediaId:String?
)
