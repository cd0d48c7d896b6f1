/*
 * A kotlinx-serializable event record: the kind and target fields are required, while the context
 * fields default to null.
 */
package com.hedgehog.commentssdk.recsys

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Snake_case property names become the serialized keys unchanged.
 */
@Serializable
internal data class RecsysEventPayload(
    val kind: String,
    val target_kind: String,
    val target_id: String,
    val parent_id: String? = null,
    val surface: String? = null,
    val user_agent: String? = null,
    val locale: String? = null,
    val referrer: String? = null,
    val viewport_width: Int? = null,
    val viewport_height: Int? = null,
    val screen_dpr: Double? = null,
    val metadata: JsonObject? = null,
)
