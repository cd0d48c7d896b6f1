/*
 * Holds one livechat announcement as a serializable value; every property has a default, so
 * decoding tolerates missing keys, and timestamps pass through InstantSerializer.
 */
package com.hedgehog.commentssdk.data.domain

import com.hedgehog.commentssdk.data.serializers.InstantSerializer
import java.time.Instant
import kotlinx.serialization.Serializable

/**
 * When no manageableId is given, it takes the value of id, which ties ManageableObject's
 * identifier to the announcement's own id.
 */
@Serializable
data class LivechatAnnouncement(
    val id: String = "",
    val post: String = "",
    val creator: String = "",
    val tenant: Int = 0,

    val title: String = "",
    val body: String? = null,
    val link: String? = null,

    val edited: Boolean = false,

    @Serializable(with = InstantSerializer::class)
    val created: Instant? = null,
    @Serializable(with = InstantSerializer::class)
    val updated: Instant? = null,

    override val manageableId: String = id
) : ManageableObject()
