/*
 * A ConcurrentHashMap shared between whatever preloads pages and the view models, keyed by view
 * mode and parent id.
 */
package com.hedgehog.commentssdk.data.repository

import com.hedgehog.commentssdk.data.domain.PagedResult
import com.hedgehog.commentssdk.ui.ConversationViewMode
import java.util.concurrent.ConcurrentHashMap

/** First pages fetched before their screen opens, each taken once by the screen's view model. */
object TopicPreloadStore {
    /**
     * Data class equality means the same mode and parent id find the same entry.
     */
    data class Key(val mode: ConversationViewMode, val parentId: String)

    val cache = ConcurrentHashMap<Key, PagedResult>()
}
