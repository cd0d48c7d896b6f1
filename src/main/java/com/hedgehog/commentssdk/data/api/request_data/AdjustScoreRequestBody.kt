/*
 * Serializable request body carrying an id and a signed score change.
 */
package com.hedgehog.commentssdk.data.api.request_data

import kotlinx.serialization.Serializable

@Serializable
data class AdjustScoreRequestBody(
    val id: String,
    val delta: Int,
)
