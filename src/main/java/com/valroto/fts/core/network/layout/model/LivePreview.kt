package com.valroto.fts.core.network.layout.model

import ll.k_2

data class LivePreview(
    @k_2(name = "title") val title: String,
    @k_2(name = "station") val station: String,
    @k_2(name = "imageURL")val thumbnailUrl: String,
    @k_2(name = "presentation") val presentation: String
) : Model {
    /**
     * Starts at -1 until assigned, since it is mutable through Model.
     */
    override var id: Long = -1
    companion object {
        /**
         * Presentation values the presentation string can be compared against.
         */
        const val largeCard = "largeCard"
        const val mediumCard = "mediumCard"
        const val fullscreen = "fullscreen"
    }
}
