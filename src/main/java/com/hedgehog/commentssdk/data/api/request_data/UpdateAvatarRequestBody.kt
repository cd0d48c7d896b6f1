/*
 * Serializable request body holding a single id field, which may be null.
 */
package com.hedgehog.commentssdk.data.api.request_data

import kotlinx.serialization.Serializable

@Serializable
internal data class UpdateAvatarRequestBody(
    val id: String?,
)
