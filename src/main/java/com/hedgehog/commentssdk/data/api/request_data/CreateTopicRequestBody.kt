/*
 * Request body for creating a topic; parentId is serialized under the JSON key parent.
 */
package com.hedgehog.commentssdk.data.api.request_data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateTopicRequestBody(
    @SerialName(value = "parent")
    val parentId: String,
    val body: String
)
