/*
 * Checks that a reply gives the topic's author one unread notification, which marking it as read
 * clears.
 */
package com.hedgehog.commentssdk.data.repository

import com.hedgehog.commentssdk.CommentsServerTest
import com.hedgehog.commentssdk.data.domain.Notification
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationsRepositoryTest : CommentsServerTest() {

    @Test
    fun aReplyNotifiesTheAuthorUntilRead() = runBlocking {
        signIn("ivy")
        val topic = TopicRepository.createTopic("Where to park?", "notice-post")
        signIn("jack")
        // jack's post targets the topic that ivy created, which makes it a reply to ivy.
        TopicRepository.createTopic("By the pier", topic)
        signIn("ivy")

        assertEquals(1, NotificationsRepository.getUnreadCount())
        // single throws unless exactly one notification comes back.
        val notification = NotificationsRepository.fetchNotifications(null).objects.single() as Notification
        assertEquals("replied", notification.type)
        // Marks notifications as read by post id and the notification's creation time.
        NotificationsRepository.markAsRead("notice-post", notification.created)
        assertEquals(false, NotificationsRepository.hasUnread())
    }
}
