/*
 * Serializable request body carrying an id, with threaded and withTombstones both defaulting to
 * true when omitted.
 */
package com.hedgehog.commentssdk.data.api.request_data

import kotlinx.serialization.Serializable

@Serializable
data class SelfTopicsDefaultRequestBody(
    val id: String,
    val threaded: Boolean = true,
    val withTombstones: Boolean = true
)
