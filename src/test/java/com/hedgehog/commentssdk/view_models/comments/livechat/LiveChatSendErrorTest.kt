/*
 * Pins the user-facing text that liveChatSendErrorMessage returns for each kind of send failure.
 * refused builds an ApiException that carries an ApiError key and message, together with an
 * HttpException for the given status and a "{}" body. This lets key, message and status code be
 * varied separately. A bare IOException stands for a failed connection.
 */
package com.hedgehog.commentssdk.view_models.comments.livechat

import com.hedgehog.commentssdk.data.api.error.ApiError
import com.hedgehog.commentssdk.data.api.error.ApiException
import java.io.IOException
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response

class LiveChatSendErrorTest {
    private fun refused(code: Int, key: String? = null, message: String? = null) =
        ApiException(ApiError(key, message), HttpException(Response.error<Unit>(code, "{}".toResponseBody())))

    @Test
    fun namesWhatWentWrong() {
        // A slow-mode refusal shows the server's message as it is. With an empty message, it falls
        // back to the fixed slow-mode text.
        assertEquals("Slow down", liveChatSendErrorMessage(refused(400, "LivechatSlowMode", "Slow down")))
        assertEquals("Slow mode is on. Wait a few seconds between messages.", liveChatSendErrorMessage(refused(400, "LivechatSlowMode", "")))
        // A 429 gives the rate-limit text even though its key is not the slow-mode key.
        assertEquals("You're sending messages too fast. Wait a moment and try again.", liveChatSendErrorMessage(refused(429, "invalid.Body")))
        assertEquals("Sign in to chat.", liveChatSendErrorMessage(refused(401)))
        assertEquals("No connection. Check your internet and try again.", liveChatSendErrorMessage(IOException()))
        // Any other status, such as 500, ends in the generic retry text.
        assertEquals("Your message couldn't be sent. Please try again.", liveChatSendErrorMessage(refused(500)))
    }
}
