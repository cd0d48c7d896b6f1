package com.hedgehog.commentssdk.data.domain

import kotlinx.serialization.Serializable

/** The host's content ([externalIdentifier]) and the comments post that holds its conversation. */
@Serializable
internal data class ExternalContent(
    val id: String = "",
    val externalIdentifier: String = "",
    val post: String = "",
    val meta: ExternalContentMeta? = null,
    override val manageableId: String = id,
) : ManageableObject()
