/*
 * Models one live chat message as a serializable value whose timestamps go through
 * InstantSerializer; every field has a default, so missing fields still decode.
 */
package com.hedgehog.commentssdk.data.domain

import com.hedgehog.commentssdk.data.serializers.InstantSerializer
import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Unless it is passed in explicitly, manageableId takes the value of id.
 */
@Serializable
@SerialName("LivechatMessage")
data class LivechatMessage(
    val id: String = "",
    val post: String = "",
    val creator: String = "",
    val tenant: Int = 0,
    val body: String? = null,
    val edited: Boolean = false,
    @Serializable(InstantSerializer::class) val created: Instant? = null,
    @Serializable(InstantSerializer::class) val updated: Instant? = null,
    val deleted: Boolean? = false,
    override val manageableId: String = id
): ManageableObject()
