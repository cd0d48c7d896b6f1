/*
 * Checks that an article's comment count is fetched and cached without any sign-in.
 */
package com.hedgehog.commentssdk.data.repository

import com.hedgehog.commentssdk.CommentsServerTest
import com.hedgehog.commentssdk.data.domain.ThreadedCommentsCount
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExternalContentRepositoryTest : CommentsServerTest() {

    @Test
    fun countsTheCommentsOfTheHostsArticle() = runBlocking {
        CommentsCountRequests.await("article-1", 0)
        // get is expected to return the same id, and the cached count to be 2, matching the
        // replacement server's data for article-1.
        assertEquals("article-1", ExternalContentRepository.get("article-1"))
        assertEquals(2, ObjectManager.get<ThreadedCommentsCount>("article-1")?.commentsCount)
    }
}
