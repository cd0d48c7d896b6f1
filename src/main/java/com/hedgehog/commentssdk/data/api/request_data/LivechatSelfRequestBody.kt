/*
 * Carries only a parent string, which kotlinx.serialization encodes as a request body.
 */
package com.hedgehog.commentssdk.data.api.request_data

import kotlinx.serialization.Serializable

@Serializable
data class LivechatSelfRequestBody(
    val parent: String,
)
