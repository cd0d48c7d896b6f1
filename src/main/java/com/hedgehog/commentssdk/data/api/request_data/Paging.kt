/*
 * Kotlinx-serializable paging options; limit, offset and key all default to null, and the key-only
 * constructor leaves limit and offset null.
 */
package com.hedgehog.commentssdk.data.api.request_data

import kotlinx.serialization.Serializable

@Serializable
data class Paging(
    val limit: Int? = null,
    val offset: Int? = null,
    val key: String? = null
) {
    constructor(key: String?) : this(null, null, key)
}
