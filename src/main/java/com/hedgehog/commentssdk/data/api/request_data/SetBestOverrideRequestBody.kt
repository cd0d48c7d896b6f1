/*
 * Serializable request body pairing an id with a featured flag; neither has a default.
 */
package com.hedgehog.commentssdk.data.api.request_data

import kotlinx.serialization.Serializable

@Serializable
data class SetBestOverrideRequestBody(
    val id: String,
    val featured: Boolean
)
