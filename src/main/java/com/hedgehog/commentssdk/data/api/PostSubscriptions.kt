/*
 * Reference-counts post subscriptions: acquire and release change a per-post count in holders
 * under this object's lock, and only the first acquire and the last release touch the presence
 * tracker's post state, under the repository lock, and the socket. emitSubscribe resends the
 * subscribe for a post that still has holders, after clearing its snapshot state.
 */
package com.hedgehog.commentssdk.data.api

import com.hedgehog.commentssdk.data.repository.VerifiedPresenceRepository
import com.hedgehog.commentssdk.data.repository.VerifiedPresenceTracker.PostState
import kotlinx.coroutines.flow.update

object PostSubscriptions {
    /**
     * A key exists only while its count is at least 1; for example, two acquires and then one
     * release leave 1.
     */
    val holders = HashMap<String, Int>()
    /**
     * Entries are cleared here only on a post's last release.
     */
    val retries = HashMap<String, Any>()

    fun acquire(postId: String) {
        // Only the first holder of a post starts tracking and subscribes.
        val first = synchronized(this) {
            val next = (holders[postId] ?: 0) + 1
            holders[postId] = next
            next == 1
        }
        if (!first) return
        // getOrPut keeps any existing PostState rather than replacing it.
        synchronized(VerifiedPresenceRepository.lock) {
            VerifiedPresenceRepository.tracker.postStates.getOrPut(postId) { PostState() }
        }
        UnauthedSocketService.launchSubscribe(postId)
    }

    internal fun emitSubscribe(postId: String) {
        synchronized(this) {
            // Posts with no holders are skipped, so a released post is not subscribed again.
            if (!holders.containsKey(postId)) return
        }
        synchronized(VerifiedPresenceRepository.lock) {
            VerifiedPresenceRepository.tracker.postStates[postId]?.let {
                // Drops the earlier snapshot revision and buffered entries before the subscribe is
                // sent.
                it.snapshotRevision = null
                it.buffered.clear()
            }
        }
        UnauthedSocketService.emitIfConnected(
            postId,
            "/posts/subscribe",
        )
    }

    fun release(postId: String) {
        // Only the last holder of a post stops tracking and unsubscribes.
        val last = synchronized(this) {
            // Releasing a post with no holders returns at once, so extra releases never make the
            // count negative.
            val count = holders[postId] ?: return
            if (count > 1) {
                holders[postId] = count - 1
                false
            } else {
                holders.remove(postId)
                retries.remove(postId)
                true
            }
        }
        if (!last) return
        synchronized(VerifiedPresenceRepository.lock) {
            VerifiedPresenceRepository.tracker.postStates.remove(postId)
            // Also drops the post from the online-user state.
            VerifiedPresenceRepository._onlineUserIds.update { it - postId }
        }
        UnauthedSocketService.emitIfConnected(
            postId,
            "/posts/unsubscribe",
        )
    }
}
