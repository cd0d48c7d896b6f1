package com.hedgehog.commentssdk.data.domain

import kotlinx.serialization.Serializable

/** A commenter as other users see them. [profilePhoto] is an avatar id. */
@Serializable
data class User(
    val id: String = "",
    val name: String = "",
    val username: String? = null,
    val profilePhoto: String? = null,
    val rank: Int? = null,
    val status: String? = null,
    val badgeImage: String? = null,
    val flavor: String? = null,
    val tenant: Int = 0,
    val promoted: Boolean = false,
    override val manageableId: String = id,
) : ManageableObject()
