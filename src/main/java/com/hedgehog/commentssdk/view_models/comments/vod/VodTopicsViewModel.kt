/*
 * Keeps the ordered set of top-level VOD topics for one post, plus its paging state, and fills it
 * from fetch results and socket events. The fetch hooks overridden here replace the set, append to
 * it or put the user's own topics first. New topics from the current user go to the front at once.
 * Topics from others only collect as ids in a pending list, whose size is exposed as a count. A
 * sort change clears the set, the paging and the pending ids before a fresh load, and the sort
 * also decides whether self topics are merged in.
 */
package com.hedgehog.commentssdk.view_models.comments.vod

import androidx.lifecycle.viewModelScope
import com.hedgehog.commentssdk.data.api.SocketsService
import com.hedgehog.commentssdk.data.domain.Comment
import com.hedgehog.commentssdk.data.domain.PaginationData
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import com.hedgehog.commentssdk.data.repository.AuthRepository
import com.hedgehog.commentssdk.data.repository.TopicPreloadStore
import com.hedgehog.commentssdk.data.repository.TopicSessionStore
import com.hedgehog.commentssdk.data.repository.TopicSortType
import com.hedgehog.commentssdk.ui.ConversationViewMode
import com.hedgehog.commentssdk.view_models.comments.base.BaseTopicsViewModel
import com.hedgehog.commentssdk.view_models.comments.base.VodComment
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import com.hedgehog.commentssdk.data.domain.PagedResult
import com.hedgehog.commentssdk.utils.withAtStart

class VodTopicsViewModel(parentId: String) :
    BaseTopicsViewModel<VodComment>(SocketsService, parentId)
{
    /**
     * Set order is display order: toSet and + keep insertion order, so each later page lands
     * behind the earlier ones.
     */
    override val _state: MutableStateFlow<Set<VodComment>> = MutableStateFlow(emptySet())

    /**
     * Starts from the sort stored for this post, which applySortChange writes back, so a new
     * instance for the same post keeps the last choice.
     */
    private val _currentSortType = MutableStateFlow(TopicSessionStore.getSort(parentId))

    private val _pendingNewCommentIds = MutableStateFlow<List<String>>(emptyList())
    /**
     * WhileSubscribed(2) stops the upstream 2 ms after the last collector leaves, and 0 is the
     * value until the first count arrives.
     */
    val pendingNewCommentsCount = _pendingNewCommentIds
        .map { it.size }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(2), 0)

    init {
        // Deletions are collected for the lifetime of viewModelScope, and onCommentDeleted adds
        // nothing here.
        viewModelScope.launch {
            collectDeletedComments()
        }
    }

    override fun preloadKey(parentId: String): TopicPreloadStore.Key =
        TopicPreloadStore.Key(ConversationViewMode.VOD, parentId)

    override suspend fun fetchTopics(
        parentId: String,
        cursor: String?,
        isParentPost: Boolean
    ): PagedResult {
        // Top-level pages follow the current sort, while threaded replies under a comment are
        // fetched without it.
        return if (isParentPost) {
            repository.fetchTopics(parentId, cursor, _currentSortType.value)
        } else {
            repository.fetchThreadedComments(parentId, cursor)
        }
    }

    fun expandAll() {
        // Only asks for the next page, and expands nothing else.
        loadMore()
    }

    val currentSortType: StateFlow<TopicSortType> = _currentSortType

    /** Keeps [newSort] for this post and loads the list again from its first page in that order. */
    fun applySortChange(newSort: TopicSortType) {
        _currentSortType.value = newSort
        TopicSessionStore.sortTypes[parentId] = newSort
        // The set must be empty before initialize runs, or shouldSkipInitialLoad would return true
        // and no reload would happen.
        _state.value = emptySet()
        _paging.value = PaginationData()
        _pendingNewCommentIds.value = emptyList()
        initialize(true)
    }

    override fun onTopicCreated(
        level: Int,
        newId: String,
        parentId: String,
    ) {
        // Only level 0 is handled; any other level leaves both the state and the pending ids
        // unchanged.
        if (level == 0) {
            val current = AuthRepository.currentUserId()
            val newTopic = ObjectManager.getObjectById<Comment>(newId)
            val parentTopicId = newTopic?.creator
            // The user's own topic is shown right away; others wait as pending.
            if (current != null && parentTopicId == current){
                _state.value = withAtStart(_state.value, VodComment(newId))
                return
            }

            // An id already pending is not added again, so a repeated event counts once.
            if (_pendingNewCommentIds.value.contains(newId).not()) {

                val updatedList = _pendingNewCommentIds.value + newId
                _pendingNewCommentIds.value = updatedList
            }
        }
    }

    override fun onSessionObjectsCleared() {
        // Only pending ids are dropped; the loaded topics stay.
        _pendingNewCommentIds.value = emptyList()
    }

    override fun onCommentDeleted(id: String, parentId: String) {
    }

    override fun onInitialFetched(
        ids:  List<String>,
        pagination: PaginationData
    ) {
        // The first page replaces the whole set.
        _state.value = ids.map { VodComment(it) }.toSet()
        _paging.value = pagination
    }

    override fun onMoreFetched(ids: List<String>, pagination: PaginationData) {
        _state.value = _state.value + ids.map { VodComment(it) }
        _paging.value = pagination
    }

    override fun onSelfTopicsLoaded(ids: List<String>) {
        // Self topics come before everything already loaded.
        _state.value = ids.map { VodComment(it) }.toSet() + _state.value
    }

    override fun shouldSkipInitialLoad(): Boolean = _state.value.isNotEmpty()

    /**
     * Self topics are only merged in when sorting by NEWEST.
     */
    override fun shouldFetchSelfTopics(): Boolean = _currentSortType.value == TopicSortType.NEWEST

    override fun onSocketNew(comment: Comment, listeningParentId: String) {
        val parentId = comment.parentPost
        val topicId = comment.id

        if (parentId != listeningParentId) {
            return
        }
        // Only top-level topics are tracked here.
        if (comment.threadParent != null || comment.parentComment != null) {
            return
        }

        val currentUserId = AuthRepository.currentUserId()
        // Uses the same split as onTopicCreated: own topics show at once, others become pending.
        if (currentUserId != null && comment.creator == currentUserId) {
            _state.value = withAtStart(_state.value, VodComment(topicId))
            return
        }

        if (_pendingNewCommentIds.value.contains(topicId).not()) {
            _pendingNewCommentIds.value = _pendingNewCommentIds.value + topicId
        }
    }

    override fun onSocketComplete(comment: Comment, listeningParentId: String) {
        // A completion event goes through the same path as a new one, and the pending check stops
        // a second count.
        onSocketNew(comment, listeningParentId)
    }

}
