package com.hedgehog.commentssdk.data.repository

import com.hedgehog.commentssdk.data.storage.SecureStorage
import java.util.concurrent.ConcurrentHashMap

/**
 * The sort type chosen for each post during this session, keyed by post id. The map lives only
 * in memory; [getSort] falls back to the stored preferred sort type.
 */
internal object TopicSessionStore {
    val sortTypes = ConcurrentHashMap<String, TopicSortType>()

    /** Resolves the sort for [postId]: this session's value, else the stored preference, else BEST. */
    fun getSort(postId: String): TopicSortType {
        // A session choice takes priority over the stored preference.
        sortTypes[postId]?.let { return it }
        val stored = SecureStorage.getString("preferred_sort_type") ?: return TopicSortType.BEST
        return try {
            TopicSortType.valueOf(stored)
        } catch (e: IllegalArgumentException) {
            TopicSortType.BEST
        }
    }
}
