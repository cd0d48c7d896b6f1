/*
 * Pairs an id with body text, serialized together as one request payload.
 */
package com.hedgehog.commentssdk.data.api.request_data

import kotlinx.serialization.Serializable

@Serializable
data class LivechatEditRequestBody(
    val id: String,
    val body: String,
)
