/*
 * Models the notification center's data. A notification points at accounts and content by id, a
 * post lists its links by id, and a link carries its preview.
 */
package com.hedgehog.commentssdk.data.domain

import kotlinx.serialization.Serializable

/** One entry of the notification center: [sourceAccount] did [type] on [targetContent]. */
@Serializable
data class Notification(
    val identifier: String = "",
    val type: String? = null,
    val body: String? = null,
    val sourceAccount: String? = null,
    val sourceContent: String? = null,
    val targetContent: String? = null,
    val targetContentIdentifier: String? = null,
    val rootContent: String? = null,
    val read: Boolean = false,
    val created: String = "",
    val updated: String? = null,
    override val manageableId: String = identifier,
) : ManageableObject()

/** A post of the feed, with the links it shares. */
@Serializable
data class Post(
    val id: String = "",
    val links: List<String> = emptyList(),
    override val manageableId: String = id,
) : ManageableObject()

/** A shared link and its preview. */
@Serializable
data class Link(
    val id: String = "",
    val url: String = "",
    val meta: Meta? = null,
    override val manageableId: String = id,
) : ManageableObject() {
    /**
     * Every preview field may be null, so a link without a preview still decodes.
     */
    @Serializable
    data class Meta(val image: String? = null, val title: String? = null, val description: String? = null)
}

/**
 * This is not a ManageableObject, so it only comes back as an ApiResponse value and never in
 * objects.
 */
@Serializable
data class NotificationCounts(val unread: Int = 0)
