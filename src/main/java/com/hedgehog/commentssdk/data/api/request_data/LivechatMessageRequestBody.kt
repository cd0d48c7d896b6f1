/*
 * Pairs a parent string with body text, serialized together as one request body.
 */
package com.hedgehog.commentssdk.data.api.request_data

import kotlinx.serialization.Serializable

@Serializable
data class LivechatMessageRequestBody(
    val parent: String,
    val body: String,
)
