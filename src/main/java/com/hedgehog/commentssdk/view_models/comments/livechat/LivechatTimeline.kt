/*
 * Bookkeeping for a live chat list. Every method that changes order or retained ends by rebuilding
 * known. Deleted ids stay filtered out until clearList. trim caps order at 1000 ids and raises a
 * flag that consumeCursorReset hands out only once.
 */
package com.hedgehog.commentssdk.view_models.comments.livechat

import java.time.Instant

/**
 * The live chat's message ids, newest first: [order] is what the list shows, [retained] what arrived
 * while the list was away from the bottom. [createdAt] gives a message's time, for sorting fetched ids.
 */
internal class LivechatTimeline(private val createdAt: (String?) -> Instant?) {
    var order: List<String> = emptyList()
        private set
    var retained: List<String> = emptyList()
    /**
     * Callers set this; inside the class only setAtBottom and clearList clear it.
     */
    var retainedTruncated = false
    var isAtBottom = true
        private set
    var known: Set<String> = emptySet()
        private set
    private val deleted = HashSet<String>()
    private var cursorReset = false

    val unreadCount: Int get() = retained.size

    fun knows(id: String) = id in known

    fun isDeleted(id: String) = id in deleted

    /**
     * The id is remembered, so later replace, mergeFetched and appendOlder calls drop it too.
     */
    fun markDeleted(id: String) {
        deleted += id
        order = order - id
        retained = retained - id
        rebuildKnown()
    }

    fun replace(ids: List<String>) {
        order = trim(newestFirst(ids))
        retained = emptyList()
        rebuildKnown()
    }

    fun mergeFetched(ids: List<String>) {
        order = trim(newestFirst(ids + order))
        rebuildKnown()
    }

    fun appendOlder(ids: List<String>) {
        // Older pages go to the tail unsorted and untrimmed, skipping ids that are known or
        // deleted.
        order = order + ids.filterNot { knows(it) || isDeleted(it) }.distinct()
        rebuildKnown()
    }

    fun setOrder(ids: List<String>) {
        // The list is taken as given: no dedup, no deleted filter, no trim, and retained is kept.
        order = ids
        rebuildKnown()
    }

    /** At the bottom, the held-back messages join the list. */
    fun setAtBottom(atBottom: Boolean) {
        isAtBottom = atBottom
        if (atBottom && retained.isNotEmpty()) {
            // Held-back ids go ahead of order without sorting, and the result is then trimmed.
            order = trim(retained + order)
            retained = emptyList()
            retainedTruncated = false
            rebuildKnown()
        }
    }

    /** Keeps the newest [MAX_ORDER] ids; dropping older ones moves the paging cursor to the new tail. */
    fun trim(ids: List<String>): List<String> {
        if (ids.size <= MAX_ORDER) return ids
        // For example, 1005 ids keep the first 1000 and set the flag.
        cursorReset = true
        return ids.take(MAX_ORDER)
    }

    fun consumeCursorReset(): Boolean = cursorReset.also { cursorReset = false }

    fun rebuildKnown() {
        known = (order + retained).toHashSet()
    }

    fun clearList() {
        order = emptyList()
        retained = emptyList()
        retainedTruncated = false
        deleted.clear()
        rebuildKnown()
    }

    /**
     * Ids with no creation time sort as Instant.MAX, so they go to the top.
     */
    private fun newestFirst(ids: List<String>) =
        ids.filterNot { it in deleted }.distinct().sortedByDescending { createdAt(it) ?: Instant.MAX }

    private companion object {
        const val MAX_ORDER = 1000
    }
}
