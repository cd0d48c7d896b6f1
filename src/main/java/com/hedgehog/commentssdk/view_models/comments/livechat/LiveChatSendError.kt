/*
 * Turns a failed live-chat request into text a user can read. Checks run in a fixed order: a
 * Livechat-prefixed API key, HTTP 429, the invalid.Body key, status 401, 403 or 404, then an I/O
 * failure, with a generic retry message last.
 */
package com.hedgehog.commentssdk.view_models.comments.livechat

import com.hedgehog.commentssdk.data.api.error.ApiException
import java.io.IOException

import retrofit2.HttpException

private val LIVECHAT_ERROR_MESSAGES = mapOf(
    "LivechatNotAvailable" to "Sorry, this live chat isn't available. It might have ended, or the link might be wrong.",
    "LivechatMessageEmpty" to "Your message is empty. Type something before sending.",
    "LivechatMessageTooLong" to "Your message is too long. Keep it to 1000 characters or fewer.",
    "LivechatLinksNotAllowed" to "Links aren't allowed in the live chat. Remove the link and try again.",
    "LivechatMessageRepeated" to "You just sent that message. Wait 10 seconds before sending it again.",
    "LivechatSlowMode" to "Slow mode is on. Wait a few seconds between messages.",
    "LivechatMessageNotFound" to "Sorry, we couldn't find that message. It might have been deleted.",
    "LivechatNotMessageOwner" to "You can only edit your own messages."
)

/**
 * Maps a failed live-chat request into a short, user-facing message.
 * Back-end error keys are turned into readable text; this also covers
 * network, auth and rate-limit failures.
 */
internal fun liveChatSendErrorMessage(error: Throwable): String {
    // The status comes from the throwable or one level down its cause, so a wrapped HttpException
    // still counts.
    val httpException = error as? HttpException
        ?: error.cause as? HttpException
    val apiError = (error as? ApiException)?.error
    val key = apiError?.key

    // Server text beats the local table. An unmatched Livechat key with no server text falls
    // through to the later checks.
    if (key != null && key.startsWith("Livechat")) {
        // The !! holds because key is non-null only when apiError is.
        val server = apiError!!.message?.takeIf { it.isNotBlank() }
        if (server != null) return server
        LIVECHAT_ERROR_MESSAGES[key]?.let { return it }
    }

    // Rate limiting outranks invalid.Body and the other statuses, but not a resolved Livechat key.
    if (httpException?.code() == 429) {
        return "You're sending messages too fast. Wait a moment and try again."
    }

    when (key) {
        "invalid.Body" -> return "This message can't be posted. Links, repeated messages and very long messages aren't allowed, and slow mode may be on."
    }

    return when {
        httpException?.code() == 401 -> "Sign in to chat."
        httpException?.code() == 403 -> "Your account can't post in this chat right now."
        httpException?.code() == 404 -> "Sorry, this live chat isn't available. It might have ended, or the link might be wrong."
        // This is reached only when there is no HTTP error, so any response status beats a network
        // cause.
        httpException == null && (error is IOException || error.cause is IOException) ->
            "No connection. Check your internet and try again."
        else -> "Your message couldn't be sent. Please try again."
    }
}
