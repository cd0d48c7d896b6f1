/*
 * Keeps a tree-shaped comment list for one conversation. Root ids live in rootTopics and child
 * lists in repliesMap, and rebuildTree flattens both by a depth-first walk into TreeComment nodes
 * and an id order, published together. Base-class load callbacks, reply page loads, socket events
 * and locally created comments all change those two structures and then call rebuildTree. Live
 * comments from other users are held in a pending list until the user merges them, and other
 * instances on the same post hear about it through CommentSyncBus. After showThread or
 * presetRootTopics, the stored parent and flag switch fetching, socket routing and refresh into
 * thread mode.
 */
package com.hedgehog.commentssdk.view_models.comments.tree

import androidx.lifecycle.viewModelScope
import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.data.api.SocketsService
import com.hedgehog.commentssdk.data.domain.Comment
import com.hedgehog.commentssdk.data.domain.ContentMetrics
import com.hedgehog.commentssdk.data.domain.ManageableObject
import com.hedgehog.commentssdk.data.domain.PagedResult
import com.hedgehog.commentssdk.data.domain.PaginationData
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import com.hedgehog.commentssdk.data.repository.CommentSyncBus
import com.hedgehog.commentssdk.data.repository.CommentSyncEvent
import com.hedgehog.commentssdk.data.repository.ExternalContentRepository
import com.hedgehog.commentssdk.data.repository.PinnedOriginStore
import com.hedgehog.commentssdk.data.repository.TopicPreloadStore
import com.hedgehog.commentssdk.data.repository.TopicSessionStore
import com.hedgehog.commentssdk.data.repository.TopicSortType
import com.hedgehog.commentssdk.ui.ConversationViewMode
import com.hedgehog.commentssdk.ui.core.SnackbarController
import com.hedgehog.commentssdk.ui.core.SnackbarEvent
import com.hedgehog.commentssdk.view_models.comments.base.BaseTopicsViewModel
import com.hedgehog.commentssdk.view_models.comments.base.TreeComment
import com.hedgehog.commentssdk.view_models.comments.PinAction
import com.hedgehog.commentssdk.view_models.comments.textfield.InputFieldViewModel
import com.hedgehog.commentssdk.ui.ScrollToNewCommentsAction
import androidx.compose.foundation.lazy.LazyListState
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import com.hedgehog.commentssdk.utils.withAtStart

class TreeTopicsViewModel(parentId: String) : BaseTopicsViewModel<TreeComment>(SocketsService, parentId) {
    /**
     * Replaced whole on every rebuildTree. It is a LinkedHashSet, so iteration follows display
     * order.
     */
    override val _state = MutableStateFlow<Set<TreeComment>>(emptySet())

    // Ids of the flattened tree in display order
    private val _commentOrder = MutableStateFlow<List<String>>(emptyList())
    val commentOrder: StateFlow<List<String>> = _commentOrder

    // Root topics stored locally
    internal var rootTopics: Set<String> = emptySet()

    // Map of replies (parentId -> set of reply ids)
    private val repliesMap: LinkedHashMap<String, Set<String>> = linkedMapOf()
    /**
     * Ids whose children are hidden. Their entries stay in repliesMap, so collapsing loses no
     * data; loadReplies removes the id again before refetching.
     */
    private val collapsedReplies = mutableSetOf<String>()

    /**
     * Starts from the stored pin for this parent; the init block below follows later changes.
     */
    private val _pinnedOriginId = MutableStateFlow<String?>(PinnedOriginStore.get(parentId))

    init {
        viewModelScope.launch {
            // Each pin change rebuilds, so the pinned root moves to the top; rebuildTree honours
            // the pin only in post mode.
            PinnedOriginStore.observe(parentId).collect { originId ->
                _pinnedOriginId.value = originId
                rebuildTree()
            }
        }
    }

    // Pending-комментарии (socket-new), ожидающие явной подгрузки пользователем.
    private val _pendingNewCommentIds = MutableStateFlow<List<String>>(emptyList())

    // Пагинация ответов для каждого родительского комментария.
    private val _repliesPagings = MutableStateFlow<Map<String, PaginationData>>(emptyMap())
    private val _loadingRepliesTopicId = MutableStateFlow<String?>(null)
    val loadingRepliesTopicId: StateFlow<String?> = _loadingRepliesTopicId

    init {
        viewModelScope.launch {
            // Merges this instance's pending comments when another instance on the same post
            // cleared its own. Events carrying this instanceId are ignored, so the emit in
            // viewNewComments does not merge twice here.
            CommentSyncBus.events.collect { event ->
                if (event is CommentSyncEvent.PendingCommentsCleared &&
                    event.postId == this@TreeTopicsViewModel.parentId && event.sourceId != instanceId
                ) {
                    mergeAndClearPendingComments()
                }
            }
        }
    }

    // Stored listening context, set by presetRootTopics().
    private var storedParentId: String? = null
    /**
     * True means the post's root conversation, false a thread under one comment. It picks the
     * fetch route, socket relevance, pin ordering and whether refresh does anything.
     */
    private var storedIsParentPost: Boolean = true

    private val _currentSortType = MutableStateFlow(TopicSessionStore.getSort(parentId))
    val currentSortType: StateFlow<TopicSortType> = _currentSortType

    /**
     * Pre-order depth-first walk that appends a node and then its visible children. Example: roots
     * A, B with A -> {a1, a2} gives A(0), a1(1), a2(1), B(0).
     */
    private fun addCommentWithReplies(
        visited: MutableSet<String>,
        out: MutableList<TreeComment>,
        id: String, level: Int, isLastOnLevel: Boolean, isLastAbsolute: Boolean, parent: TreeComment?,
    ) {
        // Stops cycles and duplicates: an id reached twice, such as a reply that is also a root,
        // is drawn only at its first position.
        if (!visited.add(id)) return

        val node = TreeComment(id, parent, level, isLastOnLevel, isLastAbsolute)
        out += node

        // get replies set if available
        val repliesSet = repliesMap[id] ?: emptySet()
        // Drops a self-reference. A collapsed node draws no children even when its set is full.
        val orderedReplies = repliesSet.filter { it != id }
            .let { if (collapsedReplies.contains(id)) emptyList() else it }

        orderedReplies.forEachIndexed { index, childId ->
            val lastChild = index == orderedReplies.lastIndex
            val childHasMore = repliesMap[childId]?.isNotEmpty() == true && !collapsedReplies.contains(childId)
            // A child that has visible replies is never the absolute last, since its own subtree
            // is drawn below it; otherwise it is the absolute last only when it closes its siblings
            // and this node is a root or is itself last on its level.
            val childIsLastAbsolute = if (!childHasMore) lastChild && (parent == null || node.isLastOnLevel) else false
            addCommentWithReplies(visited, out, childId, level + 1, lastChild, childIsLastAbsolute, node)
        }
    }

    /**
     * Builds the full key from T's simple class name, so the id must be registered under that type
     * name. Returns null for a null id, a missing key or an object of another type, and queues a
     * hit with manageObjectOnQueue.
     */
    private inline fun <reified T : ManageableObject> findManagedObject(id: String?): T? {
        if (id == null) return null
        val type = T::class.simpleName ?: return null
        val fullId = ObjectManager.objectIdBuilder.buildFullIdFromIdAndType(id, type)
        val obj = ObjectManager.objects[fullId] as? T ?: return null
        ObjectManager.manageObjectOnQueue(fullId)
        return obj
    }


    /**
     * Fetches the first page (null cursor) and rewrites the whole branch. The loading id is
     * cleared after success or an ordinary failure.
     */
    fun loadReplies(commentId: String) {
        viewModelScope.launch {
            // Expands before the fetch. No rebuild happens until handleRepliesResult, so on
            // failure the tree keeps its old shape.
            collapsedReplies.remove(commentId)
            _loadingRepliesTopicId.value = commentId

            try {
                val result = repository.fetchThreadedComments(commentId, null)
                val items = result.items
                val selfIds = repository.getSelfThreadedTopicsIds(commentId)

                // Перезаписываем ветку: сначала свои, затем порядок сервера.
                handleRepliesResult(commentId, items, selfIds, result.pagination, keepExisting = false)
            } catch (e: CancellationException) {
                // Rethrown so coroutine cancellation is not reported as a load error.
                throw e
            } catch (e: Exception) {
                // Failures show a default snackbar and go to the SDK-wide error handler.
                SnackbarController.sendEvent(SnackbarEvent())
                CommentsSdk.errorHandler.handleException(e)
            }

            _loadingRepliesTopicId.value = null
        }
    }

    fun loadMoreReplies(commentId: String) {
        viewModelScope.launch {
            val next = _repliesPagings.value[commentId]?.next
            // Without a non-blank cursor nothing happens and the loading id is left alone.
            if (next == null || next.isBlank()) return@launch
            _loadingRepliesTopicId.value = commentId

            try {
                val result = repository.fetchThreadedComments(commentId, next)
                val items = result.items
                val selfIds = repository.getSelfThreadedTopicsIds(commentId)

                // Дописываем следующую страницу к уже загруженным ответам.
                handleRepliesResult(commentId, items, selfIds, result.pagination, keepExisting = true)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                SnackbarController.sendEvent(SnackbarEvent())
                CommentsSdk.errorHandler.handleException(e)
            }

            _loadingRepliesTopicId.value = null
        }
    }

    // Number of pending new comments
    val newCommentsCount: StateFlow<Int> =
        _pendingNewCommentIds
            .map { it.size }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(2), 0)

    /**
     * Places each pending id, newest placements at the front, then clears the list. A pending id
     * with no Comment in ObjectManager is dropped without being placed. Example: roots {r1, r2}
     * and a pending top-level p on this content give {p, r1, r2}.
     */
    fun mergeAndClearPendingComments() {
        val pending = _pendingNewCommentIds.value
        if (pending.isEmpty()) return

        pending.forEach { id ->
            val c = findManagedObject<Comment>(id) ?: return@forEach

            val contentId = c.parentPost ?: c.parentLink
            val parentId = c.threadParent ?: c.parentComment
            val currentContentId = ExternalContentRepository.get(storedParentId ?: this.parentId)
            // Holds only in post mode and for ids not yet shown; in thread mode a comment falls
            // through to its parent branch.
            val isRootTopic = storedIsParentPost && contentId == currentContentId && contentId != null && !(rootTopics.contains(id))
            when {
                isRootTopic -> {
                    // пополняем верхний уровень локально
                    val newRoot = LinkedHashSet<String>()
                    newRoot.add(id)
                    newRoot.addAll(rootTopics)
                    rootTopics = newRoot
                }
                parentId != null -> {
                    // A parent unknown as root or branch is looked up among roots whose Comment id
                    // matches. If none matches, the raw parent id is used and a new branch is
                    // opened.
                    val resolvedParentId = if (rootTopics.contains(parentId) || repliesMap.containsKey(parentId))
                        parentId
                    else
                        rootTopics.firstOrNull { rootId ->
                            val rootComment = findManagedObject<Comment>(rootId)
                            rootComment?.id == parentId
                        } ?: parentId

                    // пополняем ветку replies для родителя нового комментария
                    val currentReplies = repliesMap[resolvedParentId] ?: emptySet()
                    val newSet = LinkedHashSet<String>()
                    newSet.add(id)
                    newSet.addAll(currentReplies)
                    repliesMap[resolvedParentId] = newSet
                }
                // иначе — не наш контент; игнорируем
            }
        }

        // очищаем pending и перестраиваем дерево
        _pendingNewCommentIds.value = emptyList()
        rebuildTree()
    }

    // Rebuild tree from rootTopics and repliesMap
    fun rebuildTree() {
        val comments = mutableListOf<TreeComment>()
        val visited = mutableSetOf<String>()

        val pinnedOrigin = _pinnedOriginId.value

        val orderedRoots =
            if (storedIsParentPost && pinnedOrigin != null)
                // The pinned id heads the list even when it is not in rootTopics.
                listOf(pinnedOrigin) + rootTopics.filter { it != pinnedOrigin }
            else
                rootTopics.toList()

        orderedRoots.forEachIndexed { index, rootId ->
            val isLast = index == orderedRoots.lastIndex
            val replies = repliesMap[rootId].orEmpty()
            // For roots, the absolute-last flag is true only when no replies will be drawn under
            // them.
            val hiddenReplies = replies.isEmpty() || collapsedReplies.contains(rootId)
            addCommentWithReplies(visited, comments, rootId, 0, isLast, hiddenReplies, null)
        }

        // Both flows come from one list, so ids and nodes stay in the same order.
        _state.value = comments.toCollection(LinkedHashSet())
        _commentOrder.value = comments.map { it.id }
    }

    /**
     * Saves the sort for the session and wipes roots, replies, paging and pending before
     * reloading. With rootTopics empty, shouldSkipInitialLoad returns false for this reload.
     * Collapsed ids are kept.
     */
    fun applySortChange(newSort: TopicSortType) {
        _currentSortType.value = newSort
        TopicSessionStore.sortTypes[parentId] = newSort
        rootTopics = emptySet()
        repliesMap.clear()
        _state.value = emptySet()
        _paging.value = PaginationData()
        _pendingNewCommentIds.value = emptyList()
        initialize(true)
    }

    override fun shouldFetchSelfTopics(): Boolean =
        _currentSortType.value == TopicSortType.NEWEST

    override fun shouldSkipInitialLoad(): Boolean =
        rootTopics.isNotEmpty()

    /**
     * Like applySortChange but keeps the pending list and sort. In thread mode it returns at once.
     */
    fun refresh() {
        if (!storedIsParentPost) return  // не root-conversation — обновлять нечего
        rootTopics = emptySet()
        repliesMap.clear()
        _state.value = emptySet()
        _paging.value = PaginationData()
        initialize(true)
    }

    fun refreshDelayed() {
        viewModelScope.launch {
            // Waits 300 ms before the reload.
            delay(300L)
            refresh()
        }
    }

    fun collapseReplies(commentId: String) {
        viewModelScope.launch {
            // Only hides the branch; loaded replies and their paging stay.
            collapsedReplies += commentId
            rebuildTree()
        }
    }

    /**
     * Switches this view model to thread mode for parentId: that comment becomes the only root,
     * and loadReplies then fills its branch in its own coroutine.
     */
    fun showThread(parentId: String) {
        viewModelScope.launch {
            storedIsParentPost = false
            storedParentId = parentId
            updateListeningContext(parentId, false)
            presetRootTopics(parentId, listOf(parentId))
            loadReplies(parentId)
        }
    }

    override fun preloadKey(parentId: String): TopicPreloadStore.Key? =
        TopicPreloadStore.Key(ConversationViewMode.TREE, parentId)

    override fun onCommentDeleted(id: String, parentId: String) {
        // Only redraws; the id is not removed from rootTopics or repliesMap here.
        rebuildTree()
    }

    /**
     * Builds twice: once at once so roots show, and again after metrics so reply paging is known.
     */
    override fun onInitialFetched(ids: List<String>, pagination: PaginationData) {
        rootTopics = ids.toCollection(LinkedHashSet())
        _paging.value = pagination
        viewModelScope.launch {
            // Подтягиваем счётчики ответов и пагинацию для каждой root-ветки.
            updateRootPagingsForParents(ids.toSet())
            rebuildTree()
        }
        // Предзаполняем сразу — UI видит корни без задержки
        rebuildTree()
    }

    override fun onMoreFetched(ids: List<String>, pagination: PaginationData) {
        val existing = rootTopics.toList()
        // Duplicates keep their first position. Example: [a, b] plus [b, c] gives [a, b, c].
        rootTopics = (existing + ids).toCollection(LinkedHashSet())
        _paging.value = pagination
        viewModelScope.launch {
            updateRootPagingsForParents(ids.toSet())
            rebuildTree()
        }
        rebuildTree()
    }

    /**
     * In post mode own topics go before the roots. In thread mode they go before the stored
     * parent's replies.
     */
    override fun onSelfTopicsLoaded(ids: List<String>) {
        if (storedIsParentPost) {
            val existing = rootTopics.toList()
            rootTopics = (ids + existing).toCollection(LinkedHashSet())
        } else {
            val key = storedParentId ?: ""
            val current = repliesMap[storedParentId].orEmpty()
            repliesMap[key] = (ids.toSet() + current).toCollection(LinkedHashSet())
        }
        rebuildTree()
    }

    /**
     * Routes a live comment three ways: relevant new items and direct children of the listening
     * parent go to pending, and replies elsewhere are put into repliesMap at once. The comment is
     * then stored, and its metrics load in the background with failures swallowed.
     */
    override fun onSocketNew(comment: com.hedgehog.commentssdk.data.domain.Comment, listeningParentId: String) {
        val listeningContentId = ExternalContentRepository.get(listeningParentId)
        val commentContentId = comment.parentPost ?: comment.parentLink
        val commentParentId = comment.threadParent ?: comment.parentComment
        val commentId = comment.id

        val isRootTopic = commentContentId != null && commentContentId == listeningContentId
                && comment.threadParent == null && comment.parentComment == null

        // Для root-conversation: верхний уровень нашего контента
        // Для под-дерева: только прямой parent совпадает
        val isRelevant = if (storedIsParentPost) isRootTopic
        else commentParentId == listeningContentId

        // Свои комментарии в pending не попадают.
        val currentUserId = authRepo.currentUserId()
        // A null current user means no comment counts as one's own.
        val isOwnComment = currentUserId != null && comment.creator == currentUserId

        if (isRelevant) {
            // Top-level комментарий к нашему контенту→в pending
            if (!rootTopics.contains(commentId) && !isOwnComment && !_pendingNewCommentIds.value.contains(commentId)) {
                _pendingNewCommentIds.value = _pendingNewCommentIds.value + commentId
            }
        } else if (commentParentId == listeningParentId) {
            // Нового ребёнка, непосредственно принадлежащего listening-parent,
            // тоже кладём в pending и ждём явной подгрузки
            if (!isOwnComment && !_pendingNewCommentIds.value.contains(commentId)) {
                _pendingNewCommentIds.value = _pendingNewCommentIds.value + commentId
            }
        } else {
            // Принадлежит другому поддереву — молча подгружаем в repliesMap
            if (commentParentId != null) {
                val curr = repliesMap[commentParentId].orEmpty()
                // The new reply goes first, and a repeat id keeps that first slot.
                repliesMap[commentParentId] = (linkedSetOf(commentId) + curr).toCollection(linkedSetOf())
                rebuildTree()
            }
        }

        ObjectManager.addObject(comment, true)
        viewModelScope.launch {
            runCatching { metricsRepo.fetchMetrics(listOf(comment.id)) }
        }
    }

    /**
     * Stores the updated comment and redraws, so nodes read its new data.
     */
    override fun onSocketComplete(comment: Comment, listeningParentId: String) {
        viewModelScope.launch {
            ObjectManager.addObject(comment, true)
            rebuildTree()
        }
    }

    /**
     * Merges pending comments and tells other instances only when something was pending. Always
     * returns 1.
     */
    fun viewNewComments(): Int {
        if (_pendingNewCommentIds.value.isNotEmpty()) {
            mergeAndClearPendingComments()
            viewModelScope.launch { CommentSyncBus.emit(CommentSyncEvent.PendingCommentsCleared(parentId, instanceId)) }
        }
        return 1
    }

    /**
     * Seeds paging for root branches from metric counts; metric failures are ignored and leave
     * counts at 0. Example: 5 comments with 2 loaded gives PaginationData("1"), while 0 comments
     * gives PaginationData(null).
     */
    private suspend fun updateRootPagingsForParents(parentIds: Set<String>) {
        if (parentIds.isEmpty()) return

        runCatching { metricsRepo.fetchMetrics(parentIds.toList()) }

        val updated = _repliesPagings.value.toMutableMap()
        parentIds.forEach { parentId ->
            val replyCount = (findManagedObject<ContentMetrics>(parentId)?.comments ?: 0)
            val actualReplies = repliesMap[parentId]?.size ?: 0
            updated[parentId] = if (replyCount > actualReplies) PaginationData("1")
            else PaginationData(null)
        }
        _repliesPagings.value = updated
    }

    /**
     * Example: count 0 with an unfinished paging returns its next cursor. A count of 3 with 3
     * loaded returns null, as does a branch with no paging entry.
     */
    fun repliesNextPage(commentId: String): String? {
        val pagination = _repliesPagings.value[commentId]
        val actualReplies = repliesMap[commentId]?.size ?: 0
        val replyCount = findManagedObject<ContentMetrics>(commentId)?.comments ?: 0

        // Следующая страница есть, если счётчик ответов неизвестен или больше загруженного
        // и пагинация ветки не закончена.
        if ((replyCount < 1 || replyCount > actualReplies) && pagination != null && !pagination.isLast()) {
            return pagination.next
        }

        return null
    }

    /**
     * Rebuilds one branch in the order existing (when kept), self ids, server items; the
     * LinkedHashSet keeps first positions. So on a fresh load own replies come before server
     * order, even when the server also returns them.
     */
    private suspend fun handleRepliesResult(
        contentId: String,
        items: List<String>,
        selfIds: List<String>,
        pagination: PaginationData,
        keepExisting: Boolean,
    ) {
        val current = if (keepExisting) (repliesMap[contentId] ?: emptySet()) else emptySet<String>()
        val updated = current.toCollection(LinkedHashSet())
        updated.addAll(selfIds)
        updated.addAll(items)
        repliesMap[contentId] = updated
        val updatedPaging = _repliesPagings.value.toMutableMap()
        updatedPaging[contentId] = pagination
        try {
            // Metrics are fetched for the parent as well, so its reply count matches the new page.
            metricsRepo.fetchMetrics((items + selfIds + contentId).distinct())
        } catch (e: Exception) {
            // ошибки загрузки метрик игнорируются
        }
        items.forEach { childId ->
            val child = findManagedObject<ContentMetrics>(childId)
            val childReplyCount = child?.comments ?: 0
            val childLoaded = repliesMap[childId]?.size ?: 0
            // Seeds paging only for server items with replies; self ids and childless items get no
            // entry.
            if (childReplyCount > 0) {
                updatedPaging[childId] = if (childReplyCount > childLoaded) PaginationData("1") else PaginationData(null)
            }
        }
        _repliesPagings.value = updatedPaging
        rebuildTree()
    }

    /**
     * Returns false in post mode or when no thread parent is stored. Otherwise it clears reply
     * state and reloads that thread.
     */
    override fun reloadRepliesForNewAccount(): Boolean {
        if (storedIsParentPost) return false
        val contentId = storedParentId ?: return false
        onSessionObjectsCleared()
        loadReplies(contentId)
        return true
    }

    /**
     * Clears replies, collapse state, reply paging and pending, but keeps rootTopics and root
     * paging.
     */
    override fun onSessionObjectsCleared() {
        repliesMap.clear()
        collapsedReplies.clear()
        _repliesPagings.value = emptyMap()
        _pendingNewCommentIds.value = emptyList()
    }

    /**
     * Level 0 updates the roots. Levels 1 to 3 go first in the branch of the id
     * ExternalContentRepository returns for parentId. Deeper levels change nothing, and the tree
     * only redraws.
     */
    override fun onTopicCreated(level: Int, newId: String, parentId: String) {
        val normalized = ExternalContentRepository.get(parentId)

        when {
            level == 0 -> {
                rootTopics = withAtStart(rootTopics, newId)
            }

            level <= 3 -> {
                val curr = repliesMap[normalized].orEmpty()
                val newSet = LinkedHashSet<String>()
                newSet.add(newId)
                newSet.addAll(curr)
                repliesMap[normalized] = newSet
            }
        }
        rebuildTree()
    }

    override suspend fun fetchTopics(
        contentId: String,
        cursor: String?,
        isParentPost: Boolean
    ): PagedResult {
        // Для сохранённого контекста используем сохранённый флаг из presetRootTopics().
        val effectiveIsParentPost = if (contentId == storedParentId) storedIsParentPost else isParentPost
        return if (effectiveIsParentPost)
            repository.fetchTopics(contentId, cursor, _currentSortType.value)
        else
            repository.fetchThreadedComments(contentId, cursor)
    }

    // Устанавливает стартовый набор rootTopics и сохраняет контекст прослушивания
    // для последующих fetchTopics.
    fun presetRootTopics(parentId: String, topics: List<String>) {
        // Roots are drawn before the context is stored, so this first rebuild still uses the
        // previous post-mode flag for pinning.
        rootTopics = topics.toCollection(LinkedHashSet())
        rebuildTree()
        storedParentId = parentId
        storedIsParentPost = false
        updateListeningContext(parentId, false)
        // Signed-in data loads for the new parent in the background.
        viewModelScope.launch { loadSignedInData(parentId, false) }
    }

    /** Loads the conversation of the post [topicId], or the thread under the comment [replies]. */
    fun load(topicId: String, replies: String?) {
        // A null replies id loads the post conversation; otherwise the thread view opens.
        if (replies == null) initialize(true) else showThread(replies)
    }

    /** Posts a comment on the post [topicId], or in a thread view a reply to its root [replies]. */
    fun createComment(text: String, topicId: String, replies: String?) {
        // In a thread view the reply is created at level 1 under the thread root.
        if (replies == null) createTopic(0, text, topicId) else createTopic(1, text, replies)
    }

    /** Posts a reply to the comment [parentId], which sits at nesting [level]. */
    fun createReply(text: String, parentId: String, level: Int) {
        createTopic(level + 1, text, parentId)
    }

    /** Deeply nested replies open in their own thread screen. */
    fun openThread(commentId: String, navController: NavController, inputFieldViewModel: InputFieldViewModel) {
        // Pending input is cancelled before leaving the screen.
        inputFieldViewModel.cancelAll()
        navController.navigate("single-replies/$commentId")
    }

    /** A moderator pinned or unpinned a comment: the list is loaded again in its new order. */
    fun onPinAction(commentId: String, action: PinAction) {
        // Ignores both arguments, and like refresh does nothing in thread mode.
        refresh()
    }

    /** A comment's data changed on the server: its counts are loaded again and the list redrawn. */
    fun commentUpdated(commentId: String) {
        viewModelScope.launch {
            // Metric failures are swallowed; the redraw runs either way.
            runCatching { metricsRepo.fetchMetrics(listOf(commentId)) }
            rebuildTree()
        }
    }

    /** Shows the next page of the conversation. */
    fun expandAll() {
        // Delegates to the base class's paging of root topics.
        loadMore()
    }

    /** Shows the comments that arrived live and scrolls to the first of them. */
    fun scrollToNewComments(scope: CoroutineScope, listState: LazyListState) {
        ScrollToNewCommentsAction(this, scope, listState, 0)()
    }
}
