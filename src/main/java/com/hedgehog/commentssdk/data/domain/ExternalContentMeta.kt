/*
 * Serializable metadata record for external content, with every field optional.
 */
package com.hedgehog.commentssdk.data.domain

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding succeed when any key is absent; missing topics become an empty list.
 */
@Serializable
internal data class ExternalContentMeta(
    val title: String? = null,
    val summary: String? = null,
    val body: String? = null,
    val topics: List<String> = emptyList(),
    val image: String? = null,
    val imagePath: String? = null,
    val publishedAt: String? = null,
)
