package com.valroto.fts.core.network.config.model

import ll.k_2

/**
 * The JSON key "androidtv" is mapped onto adobeAnalyticsKey.
 */
data class Adobe(
    @k_2(name = "androidtv") val adobeAnalyticsKey: String
)
