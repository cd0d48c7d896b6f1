/*
 * Model holding a video source string read from "url".
 */
package com.valroto.fts.core.network.layout.model

import com.squareup.moshi.Json

data class Radar(
    @Json(name = "url")
    val videoSource:String
): Model {
    /**
     * Model id, not in JSON, starts at -1.
     */
    override var id: Long = -1
}
