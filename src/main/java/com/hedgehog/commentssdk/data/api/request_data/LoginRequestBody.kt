package com.hedgehog.commentssdk.data.api.request_data

import kotlinx.serialization.Serializable

/** Signs in with the host's [token], or sets the signed-in user's [displayName] (either may be null). */
@Serializable
internal data class LoginRequestBody(
    val token: String? = null,
    val displayName: String? = null,
)
