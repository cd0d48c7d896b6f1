/*
 * Outermost layout response: its "data" object decodes into Data, which holds Results.
 */
package com.valroto.fts.core.network.layout.model

import com.squareup.moshi.Json

data class FoxLayout(
    @Json(name = "data")  var data: Data
)
