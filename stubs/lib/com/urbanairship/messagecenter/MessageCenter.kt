// Stand-in for Airship's Message Center: the registry doesn't serve Airship. With no Airship server
// the inbox stays empty; fetching messages just tells the callback that the fetch is done. Called
// members only.
package com.urbanairship.messagecenter

class MessageCenter private constructor() {
    val inbox = Inbox()
    var onShowMessageCenterListener: OnShowMessageCenterListener? = null
        private set

    fun setOnShowMessageCenterListener(listener: OnShowMessageCenterListener?) {
        onShowMessageCenterListener = listener
    }

    /** Asks the app to show the Message Center (at [messageId]); false when no listener took it. */
    fun showMessageCenter(messageId: String?): Boolean = onShowMessageCenterListener?.onShowMessageCenter(messageId) ?: false

    fun interface OnShowMessageCenterListener {
        fun onShowMessageCenter(messageId: String?): Boolean
    }

    companion object {
        private val instance = MessageCenter()

        @JvmStatic
        fun shared(): MessageCenter = instance
    }
}

class Inbox {
    val messages: List<Message> = emptyList()

    val unreadCount: Int get() = messages.count { !it.isRead }

    fun fetchMessages(callback: (() -> Unit)?) {
        callback?.invoke()
    }

    /**
     * Does nothing; Airship's inbox marks the messages read and syncs that to its server.
     */
    fun markMessagesRead(messageIds: Set<String>) = Unit
}

class Message(val messageId: String, val isRead: Boolean)
