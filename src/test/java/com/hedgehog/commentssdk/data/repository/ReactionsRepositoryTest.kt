/*
 * Checks that a reaction set through ReactionsRepository shows at once in the stored count and in
 * the reader's own reactions, and that deleting it brings the server's count back to zero. The
 * manifest must be fetched first, because the reaction id is taken from the stored
 * ReactionManifest.
 */
package com.hedgehog.commentssdk.data.repository

import com.hedgehog.commentssdk.CommentsServerTest
import com.hedgehog.commentssdk.data.domain.ContentInteractions
import com.hedgehog.commentssdk.data.domain.ReactionManifest
import com.hedgehog.commentssdk.data.domain.ReactionMetric
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReactionsRepositoryTest : CommentsServerTest() {

    @Test
    fun reactingCountsOnceAndUndoes() = runBlocking {
        signIn("kim")
        val id = TopicRepository.createTopic("Sunny!", "reaction-post")
        ReactionsRepository.fetchManifest()
        // The first enabled reaction serves as the test reaction; the !! fails the test if
        // fetchManifest stored no manifest.
        val like = ObjectManager.get<ReactionManifest>("reactionManifest")!!.reactionsEnabled.first().id

        ReactionsRepository.setReaction(id, like)
        assertEquals(mapOf(like to 1), ObjectManager.get<ReactionMetric>(id)?.reactions)
        assertEquals(listOf(like), ObjectManager.get<ContentInteractions>(id)?.userReactionsOnContent)

        ReactionsRepository.deleteReaction(id, like)
        // The metrics are fetched again after the delete, so the zero comes from the server, which
        // keeps the key with a count of 0 rather than dropping it.
        MetricsRepository.fetchMetrics(listOf(id))
        assertEquals(mapOf(like to 0), ObjectManager.get<ReactionMetric>(id)?.reactions)
    }
}
