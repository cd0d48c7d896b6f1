package com.hedgehog.commentssdk.recsys

/**
 * Holds the gating types; Fingerprint bundles locale and viewport size with screen pixel density.
 */
internal object RecsysCollectionGating {

    /** Locale and viewport metrics of the device screen. */
    data class Fingerprint(
        val locale: String,
        val viewportWidth: Int,
        val viewportHeight: Int,
        val screenDpr: Double,
    )
}
