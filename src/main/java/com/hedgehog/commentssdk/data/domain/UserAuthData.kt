package com.hedgehog.commentssdk.data.domain

import kotlinx.serialization.Serializable

/**
 * The signed-in session: the server's answer to a login. Kept in the ObjectManager under the id
 * `user_auth_data` and in SecureStorage, so a session outlives the process.
 */
@Serializable
data class UserAuthData(
    val userId: String = "",
    val displayName: String = "",
    val token: String? = null,
    val moderator: Boolean = false,
    val anonymous: Boolean = false,
    override val manageableId: String = "user_auth_data",
) : ManageableObject()
