/*
 * Holds the privacy settings' ketch object, which Moshi reads from the JSON key ketch.
 */
package com.valroto.fts.core.network.config.model

import com.squareup.moshi.Json

data class Privacy(
    @Json(name = "ketch")
    val ketch: Ketch
)
