/*
 * Serializable request body: a topic id plus two flags that default to true.
 */
package com.hedgehog.commentssdk.data.api.request_data

import kotlinx.serialization.Serializable

@Serializable
internal data class TopicDefaultRequestBody(
    val id: String,
    val threaded: Boolean = true,
    val withTombstones: Boolean = true,
)
