package com.hedgehog.commentssdk.data.api.error

import kotlinx.serialization.Serializable

/** The server's error body: a stable [key] (e.g. "CommentTooManyEdits") and a readable [message]. */
@Serializable
data class ApiError(
    val key: String? = null,
    val message: String? = null,
)
