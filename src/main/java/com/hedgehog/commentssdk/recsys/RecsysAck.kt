/*
 * Serializable acknowledgement with accept and skip counts, optional throttling, retry delay and
 * token.
 */
package com.hedgehog.commentssdk.recsys

import kotlinx.serialization.Serializable

@Serializable
internal data class RecsysAck(
    val accepted: Int = 0,
    val skipped: Int = 0,
    val throttled: Boolean? = null,
    val retryAfterMs: Int? = null,
    val recsysToken: String? = null,
)
