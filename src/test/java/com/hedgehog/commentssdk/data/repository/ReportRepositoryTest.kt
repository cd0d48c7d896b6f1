/*
 * Checks that reporting a comment succeeds for an id the server knows and throws for an id it does
 * not know.
 */
package com.hedgehog.commentssdk.data.repository

import com.hedgehog.commentssdk.CommentsServerTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReportRepositoryTest : CommentsServerTest() {

    @Test
    fun reportsAnExistingCommentOnly() = runBlocking {
        signIn("lee")
        val id = TopicRepository.createTopic("Buy my boat", "report-post")
        ReportRepository.reportComment(id, 2, isLiveChat = false)
        assertThrows(Exception::class.java) { runBlocking { ReportRepository.reportComment("nope", 2, isLiveChat = false) } }
        // Makes Unit the block's result, so the test method returns Unit rather than the exception
        // that assertThrows hands back.
        Unit
    }
}
