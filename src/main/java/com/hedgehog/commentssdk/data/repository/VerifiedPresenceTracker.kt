/*
 * Tracks per-post online users from revisioned full snapshots and single-user changes. applyChange
 * applies a change directly only when a snapshot exists and the revision is at most one past it;
 * otherwise it buffers the change. applySnapshot replaces the online set and replays the buffered
 * changes newer than itself. Each call returns an Applied with the current online list and any
 * newly joined users.
 */
package com.hedgehog.commentssdk.data.repository

internal class VerifiedPresenceTracker {
    data class Change(
        val postId: String,
        val userId: String,
        val online: Boolean,
        val revision: Long,
    )

    data class Snapshot(
        val postId: String,
        val userIds: List<String>,
        val revision: Long,
    )

    data class Applied(
        val postId: String,
        val onlineUserIds: List<String>,
        val acceptedAttachments: List<String>,
        val joinedUserIds: ArrayList<String>,
    )

    class PostState {
        val online = LinkedHashSet<String>()
        val userRevisions = HashMap<String, Long>()
        val buffered = mutableListOf<Change>()
        var snapshotRevision: Long? = null
    }

    val postStates = mutableMapOf<String, PostState>()

    fun applySnapshot(postId: String, revision: Long, userIds: List<String>): Applied {
        val state = postStates.getOrPut(postId) { PostState() }
        // A snapshot at or below the last accepted snapshot revision changes nothing, while the
        // first snapshot for a post is always accepted.
        if (state.snapshotRevision != null && revision <= state.snapshotRevision!!) {
            return emptyApplied(postId)
        }

        val previous = state.online.toSet()
        // Duplicates are dropped but first-seen order is kept, so the LinkedHashSet keeps the
        // snapshot's order.
        val snapshotUsers = userIds.distinct()
        val snapshotSet = snapshotUsers.toSet()
        state.online.clear()
        state.online.addAll(snapshotUsers)
        state.snapshotRevision = revision
        // Buffered changes already covered by this snapshot are stale.
        state.buffered.removeAll { it.revision <= revision }

        // These are users in the snapshot who were not online before it: previous {a, b} with
        // snapshot [b, c] gives [c].
        val acceptedAttachments = snapshotUsers.filterNot { it in previous }
        val joined = mutableListOf<String>()

        state.buffered
            .sortedBy { it.revision }
            .forEach { change ->
                if (change.revision <= (state.userRevisions[change.userId] ?: 0L)) return@forEach
                state.userRevisions[change.userId] = change.revision
                if (change.online) {
                    if (state.online.add(change.userId) && change.userId !in snapshotSet) {
                        joined += change.userId
                    }
                } else {
                    state.online.remove(change.userId)
                }
            }
        state.buffered.clear()

        return Applied(
            postId = postId,
            onlineUserIds = state.online.toList(),
            acceptedAttachments = acceptedAttachments,
            joinedUserIds = (acceptedAttachments + joined).distinct().filterTo(ArrayList()) { it in state.online },
        )
    }

    fun applyChange(postId: String, userId: String, online: Boolean, revision: Long): Applied {
        val state = postStates.getOrPut(postId) { PostState() }
        if (revision <= (state.userRevisions[userId] ?: 0L)) return emptyApplied(postId)

        val snapshotRevision = state.snapshotRevision
        // Without a snapshot, or after a revision gap, the change waits for the next snapshot.
        if (snapshotRevision == null || revision > snapshotRevision + 1) {
            // Only the newest buffered change for each user is kept.
            state.buffered.removeAll { it.userId == userId && it.revision < revision }
            state.buffered += Change(postId, userId, online, revision)
            return emptyApplied(postId)
        }

        state.userRevisions[userId] = revision
        // The snapshot revision only advances by a gap-free step: with snapshot 5, change 6 moves
        // it to 6, so a later change 7 also applies directly.
        if (revision > snapshotRevision) state.snapshotRevision = revision
        // accepted is false when the set already matched, so repeating an online change reports no
        // join.
        val accepted = if (online) state.online.add(userId) else state.online.remove(userId)
        return Applied(
            postId = postId,
            onlineUserIds = state.online.toList(),
            acceptedAttachments = emptyList(),
            joinedUserIds = if (accepted && online) arrayListOf(userId) else ArrayList(),
        )
    }

    fun remove(postId: String): Applied {
        postStates.remove(postId)
        return Applied(postId, emptyList(), emptyList(), ArrayList())
    }

    fun snapshot(postId: String): List<String> = postStates[postId]?.online?.toList().orEmpty()

    fun retainAttachedPosts(postIds: Set<String>): Applied? {
        val removed = postStates.keys.filterNot { it in postIds }
        removed.forEach { postStates.remove(it) }
        // This returns an empty result for the last dropped post only, or null when nothing was
        // dropped.
        return removed.lastOrNull()?.let { remove(it) }
    }

    private fun emptyApplied(postId: String) = Applied(
        postId = postId,
        onlineUserIds = postStates[postId]?.online?.toList().orEmpty(),
        acceptedAttachments = emptyList(),
        joinedUserIds = ArrayList(),
    )
}
