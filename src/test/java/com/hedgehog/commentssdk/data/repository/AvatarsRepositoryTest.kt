/*
 * Checks that choosing an avatar updates both the cached user and the SDK's current avatar URL.
 */
package com.hedgehog.commentssdk.data.repository

import com.hedgehog.commentssdk.CommentsServerTest
import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.data.domain.User
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AvatarsRepositoryTest : CommentsServerTest() {

    @Test
    fun chosenAvatarShowsOnTheUsersComments() = runBlocking {
        signIn("max")
        TopicRepository.createTopic("New look", "avatar-post")
        TopicRepository.fetchTopics("avatar-post", null, TopicSortType.NEWEST)
        // The !! fails the test if no avatar list comes back; the first avatar's id is the one
        // chosen.
        val avatar = AvatarsRepository.fetchAvatars()!!.avatars.first().id
        assertTrue(UserRepository.updateAvatar(avatar))
        // The signed-in user must be cached under "u_max" by this point; otherwise this reads null
        // and the check fails.
        assertEquals(avatar, ObjectManager.get<User>("u_max")?.profilePhoto)
        assertTrue(CommentsSdk.currentUserAvatarUrl.value!!.endsWith(avatar))
    }
}
