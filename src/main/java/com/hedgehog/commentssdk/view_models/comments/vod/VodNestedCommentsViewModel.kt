/*
 * Keeps the insertion-ordered set of reply ids under one VOD comment thread, fed by the paging and
 * socket hooks of BaseTopicsViewModel. The first page replaces the set and later pages append to
 * it. The user's own topics, newly created topics and live socket replies go in front. Completed
 * socket comments are handled like new ones, and deletions are ignored.
 */
package com.hedgehog.commentssdk.view_models.comments.vod

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.hedgehog.commentssdk.data.api.SocketsService
import com.hedgehog.commentssdk.data.domain.Comment
import com.hedgehog.commentssdk.data.domain.PaginationData
import com.hedgehog.commentssdk.view_models.comments.base.BaseTopicsViewModel
import com.hedgehog.commentssdk.view_models.comments.base.VodComment
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import com.hedgehog.commentssdk.data.domain.PagedResult
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import com.hedgehog.commentssdk.utils.withAtStart

class VodNestedCommentsViewModel(parentId: String
) : BaseTopicsViewModel<VodComment>(SocketsService, parentId) {

    override val _state = MutableStateFlow<Set<VodComment>>(emptySet())

    /**
     * Any id already in the set, whether from a fetch or a socket event, makes the base class skip
     * the first load.
     */
    override fun shouldSkipInitialLoad() = _state.value.isNotEmpty()

    override fun shouldFetchSelfTopics() = true

    override suspend fun fetchTopics(
        parentId: String,
        pageToken: String?,
        ignoreCache: Boolean
    ): PagedResult {
        // ignoreCache is not passed on; replies are paged by pageToken alone.
        return repository.fetchThreadedComments(
            parentId, pageToken
        )
    }

    override fun onInitialFetched(ids: List<String>, pagination: PaginationData) {
        // Replaces the set instead of merging, so a fresh first page drops earlier ids.
        _state.value = ids.map { VodComment(commentId = it) }.toSet()
        _paging.value = pagination
    }

    override fun onMoreFetched(ids: List<String>, pagination: PaginationData) {
        // Set plus keeps the existing order and drops duplicates: {a,b} + [b,c] gives {a,b,c}.
        _state.value = _state.value + ids.map { VodComment(commentId = it) }
        _paging.value = pagination
    }

    override fun onSelfTopicsLoaded(ids: List<String>) {
        // Own topics go first; a duplicate keeps its place from the left side, so [c] + {a,c}
        // gives {c,a}.
        _state.value = (ids.map { VodComment(commentId = it) }.toSet()) + _state.value
    }

    fun expandAll() {
        // Fetches only the next page, not every remaining one.
        loadMore()
    }

    override fun onTopicCreated(level: Int, newId: String, parentId: String) {
        _state.value = withAtStart(_state.value, VodComment(commentId = newId))
    }

    override fun onCommentDeleted(id: String, parentId: String) {
        // Deletions are not tracked in this list.
        return
    }

    override fun onSocketComplete(
        comment: Comment,
        listeningParentId: String
    ) = onSocketNew(comment, listeningParentId)

    override fun onSocketNew(comment: Comment, listeningParentId: String) {
        // threadParent takes precedence; parentComment is the fallback when it is null.
        if ((comment.threadParent ?: comment.parentComment) == listeningParentId) {
            // A reply to the thread root: it belongs in this set.
            _state.value = withAtStart(_state.value, VodComment(commentId = comment.id))
        }
        // Stored for every socket comment, including ones not added to this set.
        ObjectManager.addObject(comment, true)
    }

    companion object {
        /** Builds the view model of the replies under [parentId]. */
        fun provideFactory(parentId: String): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = VodNestedCommentsViewModel(parentId) as T
        }
    }
}
