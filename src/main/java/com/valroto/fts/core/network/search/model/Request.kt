package com.valroto.fts.core.network.search.model

import ll.Json

/**
 * params is held as a raw String, not as a Params object.
 */
data class Request(
    @Json(name = "params") val params: String
)
