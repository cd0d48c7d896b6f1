/*
 * Sponsor model holding one optional image URL from "url".
 */
package com.valroto.fts.core.network.layout.model

import com.squareup.moshi.Json

data class NetworkSponsor(
    @Json(name ="url") val thumbnailUrl : String?
): Model {
    /**
     * Model id, not in JSON, defaults to -1.
     */
    override var id: Long = -1
}
