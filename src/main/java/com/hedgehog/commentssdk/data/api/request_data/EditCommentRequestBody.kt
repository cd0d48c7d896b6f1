/*
 * Request body for editing a comment, serializing commentId under the JSON key "comment".
 */
package com.hedgehog.commentssdk.data.api.request_data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class EditCommentRequestBody (
    @SerialName("comment")
    val commentId: String,
    val body: String,
)
