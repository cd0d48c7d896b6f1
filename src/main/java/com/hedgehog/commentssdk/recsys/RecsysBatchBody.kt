/*
 * Serializable payload pairing a required list of raw JSON events with optional tenant, token and
 * session fields.
 */
package com.hedgehog.commentssdk.recsys

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
internal data class RecsysBatchBody(
    val tenant: Int? = null,
    val recsysToken: String? = null,
    val sessionId: String? = null,
    val events: List<JsonElement>,
)
