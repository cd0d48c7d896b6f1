/*
 * Checks one live chat message end to end: it is sent, listed, pushed over the socket, then
 * deleted.
 */
package com.hedgehog.commentssdk.data.repository

import com.hedgehog.commentssdk.CommentsServerTest
import com.hedgehog.commentssdk.data.api.PostSubscriptions
import com.hedgehog.commentssdk.data.api.UnauthedSocketService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LivechatRepositoryTest : CommentsServerTest() {

    @Test
    fun sentMessageIsListedPushedAndDeleted() = runBlocking {
        // A blocking queue lets the socket handler add messages from any thread while the test
        // waits on the queue with a timeout.
        val received = LinkedBlockingQueue<String>()
        val handler: (String) -> Unit = { received += it }
        // The handler listens on the unauthenticated socket, and it is registered and connected
        // before signIn.
        PostSubscriptions.acquire("chat-post")
        UnauthedSocketService.on("/livechat/message/new", handler)
        UnauthedSocketService.awaitConnected()
        Thread.sleep(1000) // lets the subscription reach the server
        signIn("hank")

        val sent = LivechatRepository.sendMessage("chat-post", "Kickoff!", loginChecked = false, displayNameChecked = false)
        // The cast fails unless sending succeeded, and the list check expects this message to be
        // the post's only one.
        val id = (sent as LivechatSendResult.Sent).messageId!!
        assertEquals(listOf(id), LivechatRepository.fetchMessages("chat-post", null).items)
        // poll returns null after five seconds without a push, and the !! then fails the test.
        assertTrue(received.poll(5, TimeUnit.SECONDS)!!.contains(id))

        LivechatRepository.deleteMessage(id)
        assertEquals(emptyList<String>(), LivechatRepository.fetchSelfMessages("chat-post"))
        UnauthedSocketService.off("/livechat/message/new", handler)
        PostSubscriptions.release("chat-post")
    }
}
