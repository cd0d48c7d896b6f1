/*
 * Exercises TopicRepository against a running comments server: posting, live delivery, replying,
 * editing, deleting, paging, pinning and blocking. Each test signs in through signIn and acts
 * through the repository. It then checks the ids the calls return, or the objects the calls leave
 * in ObjectManager. Several tests fetch a list again after a change, so that ObjectManager holds
 * the server's version of a comment before it is read.
 */
package com.hedgehog.commentssdk.data.repository

import com.hedgehog.commentssdk.CommentsServerTest
import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.data.api.ApiResponse
import com.hedgehog.commentssdk.data.api.PostSubscriptions
import com.hedgehog.commentssdk.data.api.UnauthedSocketService
import com.hedgehog.commentssdk.data.api.error.ApiException
import com.hedgehog.commentssdk.data.api.jsonParser
import com.hedgehog.commentssdk.data.domain.Comment
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import io.socket.client.IO
import io.socket.client.Socket
import java.net.URI
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class TopicRepositoryTest : CommentsServerTest() {

    @Test
    fun postedCommentComesBackAndReachesAnotherSubscriber() = runBlocking {
        // Socket callbacks run on other threads, so events go into blocking queues that the test
        // polls with a timeout.
        val received = LinkedBlockingQueue<String>()
        val handler: (String) -> Unit = { received += it }
        PostSubscriptions.acquire("live-post")
        UnauthedSocketService.on("/posts/topic/new", handler)
        UnauthedSocketService.awaitConnected()
        // forceNew gives this client its own connection, so it acts as a second reader instead of
        // sharing a cached manager for the same URL.
        val otherReader = IO.socket(URI.create(CommentsSdk.socketUrl), IO.Options.builder().setForceNew(true).build())
        val otherReceived = LinkedBlockingQueue<String>()
        // Subscribing on the connect event makes the second reader subscribe again whenever its
        // socket reconnects.
        otherReader.on(Socket.EVENT_CONNECT) { otherReader.emit("/posts/subscribe", "live-post") }
        otherReader.on("/posts/topic/new") { otherReceived += it[0].toString() }
        otherReader.connect()
        Thread.sleep(1000) // lets both subscriptions reach the server
        signIn("alice")

        val id = TopicRepository.createTopic("Harbor is busy today", "live-post")

        // fetchTopics returns ids, and the new topic must be the only one under this post.
        assertEquals(listOf(id), TopicRepository.fetchTopics("live-post", null, TopicSortType.NEWEST).items)
        assertEquals("Harbor is busy today", ObjectManager.get<Comment>(id)?.body)
        // The SDK's socket hands over the raw JSON string, which is decoded here as an ApiResponse
        // wrapping the Comment; the !! fails the test when nothing arrives within five seconds.
        val event = jsonParser.decodeFromString(ApiResponse.serializer(Comment.serializer()), received.poll(5, TimeUnit.SECONDS)!!)
        assertEquals(id, event.value?.id)
        assertTrue(otherReceived.poll(5, TimeUnit.SECONDS)!!.contains(id))
        otherReader.disconnect()
        UnauthedSocketService.off("/posts/topic/new", handler)
        PostSubscriptions.release("live-post")
    }

    @Test
    fun replyEditAndDelete() = runBlocking {
        signIn("bob")
        val topic = TopicRepository.createTopic("Ferry times?", "thread-post")
        TopicRepository.fetchTopics("thread-post", null, TopicSortType.NEWEST)
        // Passing the topic's id as the parent makes this a reply, and it must be the only item in
        // the topic's threaded list.
        val reply = TopicRepository.createTopic("Every hour", topic)
        assertEquals(listOf(reply), TopicRepository.fetchThreadedComments(topic, null).items)

        TopicRepository.editComment(reply, "Every half hour")
        TopicRepository.fetchThreadedComments(topic, null)
        assertEquals("Every half hour", ObjectManager.get<Comment>(reply)?.body)

        TopicRepository.deleteComment(reply, null)
        TopicRepository.fetchThreadedComments(topic, null)
        // A deleted reply stays in ObjectManager with deleted set, instead of disappearing.
        assertEquals(true, ObjectManager.get<Comment>(reply)?.deleted)
    }

    @Test
    fun tooManyEditsComeBackAsParsedApiError() = runBlocking {
        signIn("carol")
        val id = TopicRepository.createTopic("v0", "edit-post")
        // Edits v1 to v3 go through, so the fourth edit is the one the server refuses.
        repeat(3) { TopicRepository.editComment(id, "v${it + 1}") }
        try {
            TopicRepository.editComment(id, "v4")
            fail("a fourth edit went through")
        } catch (e: ApiException) {
            // The refusal arrives as an ApiException that carries the error's key, not as a bare
            // HTTP failure.
            assertEquals("CommentTooManyEdits", e.error?.key)
        }
    }

    @Test
    fun pagesOfTenFollowTheCursor() = runBlocking {
        signIn("dave")
        // Eleven comments give a full first page of ten and one comment left over, so the second
        // page, fetched from nextCursor, is also the last.
        repeat(11) { TopicRepository.createTopic("comment $it", "paged-post") }
        val first = TopicRepository.fetchTopics("paged-post", null, TopicSortType.BEST)
        val second = TopicRepository.fetchTopics("paged-post", first.pagination.nextCursor, TopicSortType.BEST)
        assertEquals(10, first.items.size)
        assertEquals(1, second.items.size)
        assertTrue(second.pagination.isLast())
    }

    @Test
    fun aUserWhoBlockedYouRefusesYourReply() = runBlocking {
        // frank signs in once before erin, so that u_frank exists when erin blocks it.
        signIn("frank")
        signIn("erin")
        val topic = TopicRepository.createTopic("Mine", "block-post")
        BlockRepository.addBlocked("u_frank")
        signIn("frank")
        TopicRepository.fetchTopics("block-post", null, TopicSortType.NEWEST)
        // The topics and the mutual blocking list are loaded before the reply, and the refusal
        // comes as an IllegalStateException, not as the ApiException that server refusals raise in
        // the other tests.
        BlockRepository.getMutualBlockingList()
        try {
            TopicRepository.createTopic("Reply", topic)
            fail("the reply went through")
        } catch (e: IllegalStateException) {
            assertEquals("You cannot interact with this content", e.message)
        }
    }

    @Test
    fun declinedSignInPostsNothing() = runBlocking {
        AuthRepository.logout()
        // The sign-in prompt returns null, which stands for a reader who declines.
        CommentsSdk.onSignInRequested = { null }
        // With sign-in declined, createTopic returns an empty id instead of throwing.
        assertEquals("", TopicRepository.createTopic("Hello", "declined-post"))
        assertNull(AuthRepository.currentUserId())
        assertEquals(emptyList<String>(), TopicRepository.fetchTopics("declined-post", null, TopicSortType.NEWEST).items)
    }

    @Test
    fun moderatorPinsToTheTopOfBest() = runBlocking {
        signIn("gina")
        val first = TopicRepository.createTopic("First", "pin-post")
        TopicRepository.createTopic("Second", "pin-post")
        try {
            // gina is a reader, so her pin is refused; the same call then succeeds once the
            // moderator is signed in.
            TopicRepository.pinComment(first, true)
            fail("a reader pinned")
        } catch (e: ApiException) {
            assertEquals("NotModerator", e.error?.key)
        }
        signIn("moderator")
        TopicRepository.pinComment(first, true)
        // Under BEST, the pinned comment comes first even though it is the older of the two.
        assertEquals(first, TopicRepository.fetchTopics("pin-post", null, TopicSortType.BEST).items.first())
    }

    @Test
    fun newestRepeatsNoOwnTopicOnTheNextPage() = runBlocking {
        signIn("ivan")
        // ivan writes 11 comments and hana writes 1, so the post holds 12 in all.
        repeat(11) { TopicRepository.createTopic("comment $it", "newest-paged-post") }
        signIn("hana")
        val mine = TopicRepository.createTopic("Mine", "newest-paged-post")
        val first = TopicRepository.fetchTopics("newest-paged-post", null, TopicSortType.NEWEST)
        val second = TopicRepository.fetchTopics("newest-paged-post", first.pagination.nextCursor, TopicSortType.NEWEST)
        // The newest comment, hana's own, leads the first page of ten, and the second page holds
        // the remaining 2. Twelve distinct ids across both pages show that no comment, her own
        // included, comes back twice.
        assertEquals(mine, first.items.first())
        assertEquals(2, second.items.size)
        assertEquals(12, (first.items + second.items).distinct().size)
    }

    @Test
    fun refusedDeleteThrowsAndKeepsTheComment() = runBlocking {
        signIn("jack")
        val id = TopicRepository.createTopic("Not yours", "refused-delete-post")
        signIn("kate")
        TopicRepository.fetchTopics("refused-delete-post", null, TopicSortType.NEWEST)
        // Both deletes share one signature, so one loop tries each of them as kate on jack's
        // comment, and each must fail with HTTP 403.
        for (delete in listOf(TopicRepository::deleteTopic, TopicRepository::deleteComment)) {
            try {
                delete(id, null)
                fail("another user's delete went through")
            } catch (e: HttpException) {
                assertEquals(403, e.code())
            }
        }
        // After both refusals, the comment keeps its body locally and never enters
        // deletedComments.
        assertEquals("Not yours", ObjectManager.get<Comment>(id)?.body)
        assertTrue(TopicRepository.deletedComments.value.none { it.commentId == id })
    }
}
