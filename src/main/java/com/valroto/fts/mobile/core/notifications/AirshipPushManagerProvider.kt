package com.valroto.fts.mobile.core.notifications

import com.urbanairship.UAirship
import com.urbanairship.messagecenter.MessageCenter

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class AirshipPushManagerProvider : PushManagerProvider {

    /**
     * Empty string stands for a channel that has not been created yet.
     */
    val channelId: String
        get() = UAirship.shared().channel.id ?: ""

    fun setNotificationsEnabled(enabled: Boolean) {
        val uaNotificationsEnabled = UAirship.shared().getPushManager()
            .userNotificationsEnabled

        // Writes only when the value differs, skipping a redundant update.
        if (uaNotificationsEnabled != enabled) {
            val pushManager = UAirship.shared().getPushManager()
            pushManager.userNotificationsEnabled = enabled
        }
     }

    var lastId = ""

    /**
     * Emits only when the newest message id changes, so new reads alone do not re-emit.
     */
    val callbackFlow: Flow<Boolean> = callbackFlow {
        // Polls every 10 seconds until the collector cancels; delay is the cancellation point.
        while (true) {
            MessageCenter.shared().inbox.fetchMessages(null)

            val messages = MessageCenter.shared().inbox.messages
            // An empty inbox maps to the empty id, matching the initial lastId.
            val id = messages.firstOrNull()?.messageId ?: ""

            if (lastId != id) {
                lastId = id

                val unreadCount = MessageCenter.shared().inbox.unreadCount
                trySend(unreadCount > 0)
            }

            // 10 seconds
            delay(10_000)
        }
    }
}
