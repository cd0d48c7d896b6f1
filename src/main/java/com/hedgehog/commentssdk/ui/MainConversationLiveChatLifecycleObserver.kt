/*
 * A lifecycle observer that asks UnauthedSocketService and then SocketsService to reconnect on
 * ON_RESUME and ignores every other lifecycle event.
 */
package com.hedgehog.commentssdk.ui

import androidx.lifecycle.Lifecycle
import com.hedgehog.commentssdk.data.api.SocketsService
import com.hedgehog.commentssdk.data.api.UnauthedSocketService

// Reconnects both socket services whenever the screen resumes.
internal class MainConversationLiveChatLifecycleObserver :
    androidx.lifecycle.LifecycleEventObserver {
    override fun onStateChanged(
        owner: androidx.lifecycle.LifecycleOwner,
        event: Lifecycle.Event,
    ) {
        if (event == Lifecycle.Event.ON_RESUME) {
            UnauthedSocketService.reconnectNow()
            SocketsService.reconnectNow()
        }
    }
}
