package com.valroto.fts.core.network.layout.model

import ll.k_2

/**
 * The url itself is nullable, so callers must handle a missing link.
 */
data class Thumbnail(
    @k_2(name = "url")
    val url: String?
)
