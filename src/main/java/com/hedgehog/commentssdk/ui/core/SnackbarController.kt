/*
 * Process-wide channel carrying snackbar events to whoever collects events.
 */
package com.hedgehog.commentssdk.ui.core

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

object SnackbarController {
    /**
     * Oldest pending event is dropped once the buffer fills, so sendEvent never suspends.
     */
    private val _events = Channel<SnackbarEvent>(
        Channel.BUFFERED,
        BufferOverflow.DROP_OLDEST
    )

    val events = _events.receiveAsFlow()

    suspend fun sendEvent(event: SnackbarEvent) {
        _events.send(event)
    }
}
