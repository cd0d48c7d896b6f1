package com.hedgehog.commentssdk.data.repository

/** Outcome of sending a livechat message. */
internal sealed interface LivechatSendResult {
    /** The message was sent; [messageId] may be absent. */
    data class Sent(val messageId: String?) : LivechatSendResult
    /** The send was cancelled. */
    data object Cancelled : LivechatSendResult
}
