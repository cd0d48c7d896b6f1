/*
 * Kotlinx-serializable body that pairs a required id with a required pinned flag.
 */
package com.hedgehog.commentssdk.data.api.request_data

import kotlinx.serialization.Serializable

@Serializable
data class PinCommentRequestBody(
    val id: String,
    val pinned: Boolean
)
