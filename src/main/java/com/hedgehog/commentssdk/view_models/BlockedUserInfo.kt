/*
 * Pairs a blocked account's id with its User, which may be null.
 */
package com.hedgehog.commentssdk.view_models

import com.hedgehog.commentssdk.data.domain.User

internal data class BlockedUserInfo(
    val userId: String,
    val user: User?,
)
