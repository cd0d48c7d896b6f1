package com.hedgehog.commentssdk.data.domain

import kotlinx.serialization.Serializable

/**
 * A block between two users. Stored under the blocked user's id when the signed-in user blocked them,
 * and under `blockedby_<id>` when that user blocked the signed-in user.
 */
@Serializable
data class BlockContent(
    val id: String = "",
    val source: String? = null,
    val target: String? = null,
    override val manageableId: String = id,
) : ManageableObject()
