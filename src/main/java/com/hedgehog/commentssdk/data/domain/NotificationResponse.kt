/*
 * Carries posts, objects of any registered polymorphic type, and optional paging that is null when
 * absent.
 */
package com.hedgehog.commentssdk.data.domain

import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable

@Serializable
data class NotificationResponse(
    val list2: List<Post>,
    val objects: List<@Polymorphic Any>,
    val paging: PaginationData? = null
)
