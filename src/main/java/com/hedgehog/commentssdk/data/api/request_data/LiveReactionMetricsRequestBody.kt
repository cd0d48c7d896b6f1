/*
 * Serializable body carrying live reaction metric values with optional JSON metadata.
 */
package com.hedgehog.commentssdk.data.api.request_data

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement

@Serializable
internal data class LiveReactionMetricsRequestBody (
    val value: List<JsonElement>,
    val metadata: JsonElement? = null,
) {
    /**
     * Accepts JsonArray or null metadata, upcasting it to JsonElement for the primary constructor.
     */
    constructor(
        value: List<JsonElement>,
        metadata: JsonArray?
    ): this (value, metadata as JsonElement?)
}
