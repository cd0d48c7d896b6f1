/*
 * The paging cursor: nextCursor and isLast both read next, so a null next ends paging.
 */
package com.hedgehog.commentssdk.data.domain

import kotlinx.serialization.Serializable

/** The cursor of the next page; null on the last page. */
@Serializable
data class PaginationData(
    val next: String? = null,
) {
    val nextCursor: String? get() = next

    fun isLast(): Boolean = next == null
}
