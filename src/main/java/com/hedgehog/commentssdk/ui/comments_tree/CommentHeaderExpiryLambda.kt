/*
 * Builds a coroutine block that sets the options flag to true once an expiry instant passes. The
 * wait is capped at five seconds.
 */
package com.hedgehog.commentssdk.ui.comments_tree

import androidx.compose.runtime.MutableState
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal fun commentHeaderExpiryLambda(
    expiryInstant: Instant,
    showOptionsAfterDelay: MutableState<Boolean>,
    classId: Int,
): suspend CoroutineScope.() -> Unit = {
    val millisDiff = Duration
        .between(Instant.now(), expiryInstant)
        .toMillis()
        .coerceIn(0L..5000L)

    if (classId != 0) {
        delay(millisDiff)
    } else if (millisDiff > 0L) {
        showOptionsAfterDelay.value = false
        delay(millisDiff)
    }

    showOptionsAfterDelay.value = true
}
