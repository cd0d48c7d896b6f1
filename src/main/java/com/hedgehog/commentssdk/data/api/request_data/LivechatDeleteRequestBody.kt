/*
 * Holds a single id string, which kotlinx.serialization encodes as a request body.
 */
package com.hedgehog.commentssdk.data.api.request_data

import kotlinx.serialization.Serializable

@Serializable
data class LivechatDeleteRequestBody(
    val id: String,
)
