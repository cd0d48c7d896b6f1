/*
 * Drives a paged list of comments under one parent post or comment: it loads the first page, loads
 * further pages, posts new comments, listens on sockets for new ones, and reloads when the account
 * switches. Subclasses keep the items in _state and supply fetchTopics plus the on* callbacks that
 * merge results. initialize records the listening context first; reloadFromStart then fetches,
 * loads metrics, hands ids to onInitialFetched and subscribes. listeningParentId,
 * listeningIsParentPost, isSubscribedToNewComments and _fetchBarrier are shared across these
 * paths. retry, loadMore and the reload fall back to the constructor parentId and post level until
 * initialize has run.
 */
package com.hedgehog.commentssdk.view_models.comments.base

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.data.api.ApiResponse
import com.hedgehog.commentssdk.data.api.PostSubscriptions
import com.hedgehog.commentssdk.data.api.SocketsService
import com.hedgehog.commentssdk.data.api.UnauthedSocketService
import com.hedgehog.commentssdk.data.api.error.ApiException
import com.hedgehog.commentssdk.data.api.jsonParser
import com.hedgehog.commentssdk.data.domain.BlockContent
import com.hedgehog.commentssdk.data.domain.Comment
import com.hedgehog.commentssdk.data.domain.PagedResult
import com.hedgehog.commentssdk.data.domain.PaginationData
import com.hedgehog.commentssdk.data.object_manager.ManageableObjectIdBuilder
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import com.hedgehog.commentssdk.data.repository.AuthRepository
import com.hedgehog.commentssdk.data.repository.BlockRepository
import com.hedgehog.commentssdk.data.repository.CommentSyncBus
import com.hedgehog.commentssdk.data.repository.CommentSyncEvent
import com.hedgehog.commentssdk.data.repository.ExternalContentRepository
import com.hedgehog.commentssdk.data.repository.MetricsRepository
import com.hedgehog.commentssdk.data.repository.TopicPreloadStore
import com.hedgehog.commentssdk.data.repository.TopicRepository
import com.hedgehog.commentssdk.data.repository.TopicSortType
import com.hedgehog.commentssdk.ui.core.SnackbarController
import com.hedgehog.commentssdk.ui.core.SnackbarEvent
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * T is the item type kept in the state set; parentId is the raw id given by the caller and is
 * mapped through ExternalContentRepository wherever a server or socket id is needed.
 */
abstract class BaseTopicsViewModel<T : BaseComment>(
    protected val socketService: SocketsService,
    protected val parentId: String
) : ViewModel() {

    /**
     * These are referenced as shared objects, so every instance of this class works on the same
     * repositories.
     */
    protected val repository = TopicRepository
    protected val metricsRepo = MetricsRepository
    protected val authRepo = AuthRepository
    protected val blockRepo = BlockRepository
    private val unauthedSocketService = UnauthedSocketService

    /**
     * Guards subscribeToNewComments against running twice; it is cleared before a reload or retry
     * so that a successful reload subscribes again.
     */
    private var isSubscribedToNewComments = false

    /**
     * Random per instance, so two view models on the same parent still tell their own sync events
     * apart.
     */
    protected val instanceId: String = UUID.randomUUID().toString()

    protected abstract fun shouldFetchSelfTopics(): Boolean
    protected abstract fun shouldSkipInitialLoad(): Boolean

    protected val _paging = MutableStateFlow(PaginationData())
    protected val _isLoadingMore = MutableStateFlow(false)
    protected val _hasError = MutableStateFlow(false)
    protected val _creatingReplyParentId = MutableStateFlow<String?>(null)
    protected val _isCreating = MutableStateFlow(false)
    val paging: StateFlow<PaginationData> = _paging
    val isLoadingMore: StateFlow<Boolean> = _isLoadingMore
    val hasError: StateFlow<Boolean> = _hasError
    val isCreating: StateFlow<Boolean> = _isCreating
    /**
     * Replaced on each createTopic call and completed in its finally block with the raw parentId,
     * whether the creation succeeded, failed or returned a blank id.
     */
    private var _isCreatingCompleter: CompletableDeferred<Any>? = null

    private val creationEventCounter = AtomicLong(0L)
    /**
     * Replay is zero, so an emission with no collector is lost; the one extra slot with
     * DROP_OLDEST means tryEmit always succeeds and a slow collector sees only the newest pending
     * event.
     */
    private val _creationSucceeded = MutableSharedFlow<CreationEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    /**
     * Emitted whenever [createTopic] successfully creates a new comment or
     * reply on the server.
     */
    val creationSucceeded: SharedFlow<CreationEvent> =
        _creationSucceeded.asSharedFlow()

    /**
     * Starts true so the list shows as loading before initialize or the first reload has run.
     */
    val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading

    protected abstract val _state: MutableStateFlow<Set<T>>
    val state: StateFlow<Set<T>> get() = _state
    /**
     * Null until the first reloadFromStart, in which case createTopic skips the wait. Each reload
     * installs a fresh deferred and completes it in its finally block, so a finished fetch never
     * leaves a waiter hanging.
     */
    @Volatile
    protected var _fetchBarrier: CompletableDeferred<Unit>? = null

    /**
     * Both stay null until initialize or updateListeningContext runs; reloadForNewAccount does
     * nothing while listeningIsParentPost is null.
     */
    private var listeningParentId: String? = null
    private var listeningIsParentPost: Boolean? = null

    /**
     * Returns a [TopicPreloadStore.Key] for this VM's config, or null
     * if this VM type does not participate in pre-warmed initial load.
     */
    protected open fun preloadKey(parentId: String): TopicPreloadStore.Key? = null

    /**
     * Hook invoked right before [reloadFromStart] re-runs the fetch
     * during the account switch flow. Subclasses override this to
     * clear their in-memory state so the re-fetch rebuilds it.
     * Default no-op.
     */
    protected open fun onSessionObjectsCleared() {}

    init {
        // Pre-warmed entries are single-shot: drop any stashed entry
        // for this key so future VM instances start cold.
        val pKey = preloadKey(parentId)
        // preloadKey is open and is called here during base construction, before the subclass
        // constructor body runs.
        if (pKey != null) {
            TopicPreloadStore.cache.remove(pKey)
        }

        // Re-fetch from scratch whenever the account switches.
        viewModelScope.launch {
            // collect runs each switch handler to completion before taking the next event, so
            // account switches are handled one at a time for the life of viewModelScope.
            AuthRepository.accountSwitched.collect {
                reloadForNewAccount()
            }
        }
    }

    protected val _sortType = MutableStateFlow(TopicSortType.BEST)
    protected val _newCommentsCount = MutableStateFlow(0)

    /**
     * Order matters: the subclass may consume the switch, then state is cleared and the
     * subscription flag reset, then a full reload, and only after a successful reload with a
     * signed-in user the per-user data.
     */
    private suspend fun reloadForNewAccount() {
        val isParentPost = listeningIsParentPost ?: return
        if (reloadRepliesForNewAccount()) return
        val targetParentId = listeningParentId ?: parentId
        onSessionObjectsCleared()
        isSubscribedToNewComments = false
        // A failed reload stops here, so signed-in data is never loaded on top of an error state.
        if (!reloadFromStart()) return

        if (!authRepo.isAuthenticated()) return

        loadSignedInData(targetParentId, isParentPost)
        // reloadFromStart() already re-subscribes internally on success.
    }

    /**
     * Hook for subclasses that need their own reload on account switch.
     * Returns true to consume the switch and skip the default flow.
     * Default no-op.
     */
    protected open fun reloadRepliesForNewAccount(): Boolean = false

    /**
     * The context is recorded first because reloadFromStart, loadMore and the socket handlers read
     * it instead of the constructor parentId.
     */
    fun initialize(isParentPost: Boolean) {
        updateListeningContext(parentId, isParentPost)
        viewModelScope.launch {
            startListeningForAuth(parentId, isParentPost)
        }
        // With the initial load skipped, the loading and error flags are cleared by hand, since
        // reloadFromStart would otherwise reset them.
        if (shouldSkipInitialLoad()) {
            _isLoading.value = false
            _hasError.value = false
            // Skip the page fetch but still subscribe to new comments.
            subscribeToNewComments(parentId, isParentPost)
            return
        }
        viewModelScope.launch {
            reloadFromStart()
        }
    }

    fun retry() {
        viewModelScope.launch {
            reloadFromStart()
        }
    }

    /**
     * The context is read on the caller's thread before launching, so a later context change does
     * not affect this request.
     */
    fun loadMore() {
        val targetParentId = listeningParentId ?: parentId
        val isParentPost = listeningIsParentPost ?: true
        viewModelScope.launch {
            fetchMoreComments(targetParentId, isParentPost)
        }
    }

    /**
     * level 0 means a top-level comment on a post. For level 0 with parent "p", the raw "p" is
     * sent as the post id, while the cached comment gets the mapped id as parentPost and no
     * parentComment. For a reply, the post id sent is null and the mapped id becomes
     * parentComment.
     */
    fun createTopic(level: Int, content: String, parentId: String) {
        viewModelScope.launch {
            try {
                val isParentPost = level == 0
                val mappedParentId = ExternalContentRepository.get(parentId)

                _creatingReplyParentId.value = mappedParentId
                _isCreatingCompleter = CompletableDeferred()
                _isCreating.value = true

                val correctedParentId = if (isParentPost) parentId else null

                // POST first, then insert locally with the server-assigned ID.
                val newId = repository.createTopic(content, mappedParentId, correctedParentId, false, false)
                // A blank id ends the launch with no local insert, no metrics change and no
                // events, while finally still resets the creating flags.
                if (newId.isBlank()) return@launch

                // Let an in-flight initial fetch finish before inserting.
                try {
                    _fetchBarrier?.await()
                } catch (_: Throwable) {
                    // A failed or cancelled fetch does not block the insert
                }

                // The lookup is skipped entirely if the class name is unavailable, leaving
                // parentCommentModel null.
                val simpleTypeName = Comment::class.simpleName
                var parentCommentModel: Comment? = null
                if (simpleTypeName != null) {
                    val fullId = ManageableObjectIdBuilder.buildFullIdFromIdAndType(parentId, simpleTypeName)
                    val parentCommentCandidate = ObjectManager.objects[fullId] as? Comment
                    if (parentCommentCandidate != null) {
                        ObjectManager.manageObjectOnQueue(fullId)
                        parentCommentModel = parentCommentCandidate
                    }
                }

                // The elvis chain belongs to the else branch: a reply takes the cached parent's
                // parentPost, else its parentLink, and is null when the parent comment is not
                // cached.
                var pPostId: String? = if (isParentPost) mappedParentId else parentCommentModel?.parentPost ?: parentCommentModel?.parentLink

                var pCommentId: String? = if (isParentPost) null else mappedParentId

                val newComment = Comment(
                    id = newId,
                    created = java.time.Instant.now(),
                    body = content,
                    creator = authRepo.currentUserId() ?: "",
                    parentPost = pPostId,
                    parentComment = pCommentId
                )
                ObjectManager.addObject(newComment, true)
                // Top-level comments use the mapped post id directly; replies resolve the root
                // through metrics, which may yield null and then skip the root increment.
                val rootPostId = if (isParentPost) mappedParentId else metricsRepo.findRootPostId(mappedParentId)
                var parentParentCommentId: String? = null
                // For replies two or more levels deep, the parent comment's own parentComment is
                // read so that the grandparent's threaded count is bumped too. The lookup uses the
                // same full id built above.
                if (level >= 2 && simpleTypeName != null) {
                    val fullId = ManageableObjectIdBuilder.buildFullIdFromIdAndType(parentId, simpleTypeName)
                    val parentParentCommentModel = ObjectManager.objects[fullId] as? Comment
                    if (parentParentCommentModel != null) {
                        ObjectManager.manageObjectOnQueue(fullId)
                        parentParentCommentId = parentParentCommentModel.parentComment
                    }
                }

                if (rootPostId != null) {
                    metricsRepo.incrementThreadedCommentsCount(rootPostId)
                }
                // Example for a level-2 reply to comment c whose parent is b under root r: r, c
                // and b each get one threaded increment, and c also gets one direct comment
                // increment.
                if (!isParentPost) {
                    metricsRepo.incrementThreadedCommentsCount(parentId)
                    metricsRepo.incrementCommentCount(parentId)
                }
                if (parentParentCommentId != null) {
                    metricsRepo.incrementThreadedCommentsCount(parentParentCommentId)
                }

                // Subclasses receive the raw parentId, not the mapped one.
                onTopicCreated(level, newId, parentId)

                // Other instances filter out their own events by sourceId. Nothing is sent
                // when no post id could be resolved.
                val targetPostId = rootPostId ?: mappedParentId
                if (!targetPostId.isNullOrBlank()) {
                    CommentSyncBus.emit(
                        CommentSyncEvent.NewComment(
                            level = level,
                            postId = targetPostId,
                            parentId = mappedParentId,
                            commentId = newId,
                            sourceId = instanceId
                        )
                    )
                }

                // One-shot "comment posted" signal. The monotonic
                // counter keeps emissions distinct even when two
                // creations land in quick succession; tryEmit drops
                // on overflow.
                _creationSucceeded.tryEmit(
                    CreationEvent(
                        id = creationEventCounter.incrementAndGet(),
                    )
                )
            } catch (t: Throwable) {
                // CancellationException is caught here too and is not rethrown; onError ignores
                // it, so a cancelled creation ends silently.
                onError(t)
            } finally {
                _isCreatingCompleter?.complete(parentId)
                _creatingReplyParentId.value = null
                _isCreating.value = false
            }
        }
    }

    protected abstract fun onTopicCreated(level: Int, id: String, toParent: String)

    /**
     * authRepo.initialize runs before collecting, so the first emitted value already reflects the
     * restored session.
     */
    private suspend fun startListeningForAuth(parentId: String, isParentPost: Boolean) {
        authRepo.initialize()
        authRepo.isAuthenticatedFlow.collect { isAuth ->
            if (isAuth) {
                loadSignedInData(parentId, isParentPost)
            } else {
                if (isParentPost) {
                    // Only post-level lists refresh on sign-out, and only when something is shown,
                    // loading or failed. Because _isLoading starts true, a signed-out emission
                    // during the first load also triggers a retry.
                    val shouldRefresh = _state.value.isNotEmpty() || _isLoading.value || _hasError.value
                    if (shouldRefresh) {
                        try {
                            isSubscribedToNewComments = false
                            // retry only launches a coroutine, so this try covers the launch call,
                            // not the reload itself.
                            retry()
                        } catch (e: Throwable) {
                            if (e is CancellationException) throw e
                        }
                    }
                }
            }
        }
    }

    /**
     * Errors other than cancellation are reported through onError; cancellation propagates so the
     * caller's coroutine stops.
     */
    protected suspend fun loadSignedInData(parentId: String, isParentPost: Boolean) {
        try {
            // The parent id is appended so its interactions load with the items; for items a, b
            // and parent p the request is for a, b and p.
            val currentIds = _state.value.map { it.id } + parentId
            metricsRepo.fetchInteractions(currentIds)
            // Post-level lists fetch the user's own ids only when the subclass opts in;
            // comment-level lists always fetch the threaded ids.
            var selfTopicsIds = if (isParentPost) {
                if (shouldFetchSelfTopics()) repository.getSelfTopicsIds(parentId) else emptyList()
            } else {
                repository.getSelfThreadedTopicsIds(parentId)
            }
            onSelfTopicsLoaded(selfTopicsIds)
            // coroutineScope waits for the launched metrics fetch, and any failure in it reaches
            // the catch below.
            coroutineScope {
                launch { metricsRepo.fetchMetrics(selfTopicsIds) }
            }
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            onError(t)
        }
    }

    protected abstract fun onSelfTopicsLoaded(authoredIds: List<String>)

    protected abstract suspend fun fetchTopics(parentId: String, cursor: String?, isParentPost: Boolean): PagedResult

    /**
     * Returns true only when the fetch, metrics, onInitialFetched and the subscription all
     * finished without throwing; callers use false to stop follow-up work.
     */
    protected suspend fun reloadFromStart(): Boolean {
        val isParentPost = listeningIsParentPost ?: true
        val targetParentId = listeningParentId ?: parentId

        _isLoading.value = true
        _hasError.value = false

        val barrier = CompletableDeferred<Unit>()
        _fetchBarrier = barrier
        var isSuccess = false

        try {
            val result = fetchTopics(targetParentId, cursor = null, isParentPost = isParentPost)
            val comments = result.items

            // Batch metrics for the loaded comments
            val allIds = (comments + targetParentId).distinct()
            metricsRepo.fetchMetrics(allIds)

            onInitialFetched(comments, result.pagination)

            // Subscription happens only after a successful first page, so a failed load stays
            // unsubscribed until a retry succeeds.
            subscribeToNewComments(targetParentId, isParentPost)

            isSuccess = true

        } catch (t: Throwable) {
            // Cancellation does not show the error state and is rethrown after onError, which
            // ignores it.
            if (t !is CancellationException) {
                _hasError.value = true
            }
            onError(t)
            if (t is CancellationException) throw t
        } finally {
            _isLoading.value = false
            // Completed on every exit path, so createTopic waiting on this barrier is always
            // released.
            barrier.complete(Unit)
        }

        return isSuccess
    }

    protected abstract fun onInitialFetched(initialComments: List<String>, pagination: PaginationData)

    private suspend fun fetchMoreComments(parentId: String, isParentPost: Boolean) {
        val cursor = _paging.value.nextCursor
        // No cursor means the last page was reached; a running load also blocks a second request,
        // so repeated scroll triggers cost nothing.
        if (cursor == null || _isLoadingMore.value) return

        _isLoadingMore.value = true
        try {
            val result = fetchTopics(parentId, cursor, isParentPost)
            // Items reach the subclass before their metrics are fetched, so they can appear before
            // counts arrive.
            onMoreFetched(result.items, result.pagination)

            val allIds = result.items.distinct()
            metricsRepo.fetchMetrics(allIds)
        } catch (t: Throwable) {
            onError(t)
        } finally {
            _isLoadingMore.value = false
        }
    }

    protected abstract fun onMoreFetched(additionalComments: List<String>, pagination: PaginationData)

    /**
     * The payload is decoded as an API response wrapping one Comment; a response with no value is
     * ignored.
     */
    protected fun onNewComment(jsonString: String, parentId: String) {
        val response = jsonParser.decodeFromString(
            ApiResponse.serializer(Comment.serializer()),
            jsonString
        )
        val comment = response.value ?: return
        // Its other objects (the author) are stored for the comment's header.
        ObjectManager.addObjectsFromApiResponse(response)
        // The subclass receives the mapped parent id, unlike onTopicCreated.
        onSocketNew(comment, ExternalContentRepository.get(parentId))
    }
    protected abstract fun onCommentDeleted(commentId: String, parentId: String)
    protected abstract fun onSocketNew(comment: Comment, parentId: String)
    protected abstract fun onSocketComplete(comment: Comment, parentId: String)

    /**
     * Kept as a field so the same function instance is handed to both on and off. The parent id is
     * read at fire time, so a context change takes effect without re-registering.
     */
    private val topicNewHandler: (String) -> Unit = { jsonString ->
        Log.d("LiveChat", "topicNewHandler FIRED! json=${jsonString.take(200)}")
        val parentId = listeningParentId ?: parentId
        onNewComment(jsonString, parentId)
    }

    private val commentNewHandler: (String) -> Unit = { jsonString ->
        val parentId = listeningParentId ?: parentId
        onNewComment(jsonString, parentId)
    }

    /**
     * The parentId here is raw; both branches map it before talking to the socket.
     */
    fun subscribeToNewComments(parentId: String, isParentPost: Boolean) {
        if (isSubscribedToNewComments) return
        isSubscribedToNewComments = true

        if (isParentPost) {
            // Post-level subscription: shared through PostSubscriptions
            val postId = ExternalContentRepository.get(parentId)
            // Re-subscribing for the same post does not acquire a second hold; switching posts
            // releases the old hold before acquiring the new one, so at most one hold is kept.
            if (heldPostId != postId) {
                heldPostId?.let { PostSubscriptions.release(it) }
                heldPostId = postId
                PostSubscriptions.acquire(postId)
            }
            unauthedSocketService.on("/posts/topic/new", topicNewHandler)
        } else {
            // Comment-level subscription: each comment VM gets its own subscription
            viewModelScope.launch {
                val commentId = ExternalContentRepository.get(parentId)
                unauthedSocketService.send("/posts/topic/subscribe", commentId)
                UnauthedSocketService.registerReplayEvent("comment_subscribe_$commentId", "/posts/topic/subscribe", commentId)
                unauthedSocketService.on("/posts/topic/discussion/new", commentNewHandler)
            }
        }
    }

    fun unsubscribeFromNewComments(parentId: String, isParentPost: Boolean) {
        // Cleared first so a later subscribeToNewComments runs again even if the socket cleanup
        // below is still pending.
        isSubscribedToNewComments = false

        if (isParentPost) {
            heldPostId?.let { PostSubscriptions.release(it) }
            heldPostId = null
            unauthedSocketService.off("/posts/topic/new", topicNewHandler)
        } else {
            viewModelScope.launch(NonCancellable) {
                val commentId = ExternalContentRepository.get(parentId)
                // Dropped before the send, which waits for a connection, so an offline clear
                // does not keep the handler and replay entry registered meanwhile.
                UnauthedSocketService.unregisterReplayEvent("comment_subscribe_$commentId")
                unauthedSocketService.off("/posts/topic/discussion/new", commentNewHandler)
                unauthedSocketService.send("/posts/topic/unsubscribe", commentId)
            }
        }
    }

    /**
     * The post id this instance currently holds in PostSubscriptions, or null when none is held.
     */
    private var heldPostId: String? = null

    /**
     * Suspends for as long as the flow emits, so callers must launch it. collectLatest drops an
     * unfinished batch when a newer one arrives. The constructor parentId is passed, not the
     * listening one.
     */
    protected suspend fun collectDeletedComments() {
        TopicRepository.deletedComments.collectLatest { deleted ->
            deleted.forEach { onCommentDeleted(it.commentId, parentId) }
        }
    }

    fun updateListeningContext(newParentId: String, isParent: Boolean) {
        val oldParentId = listeningParentId
        val oldIsParent = listeningIsParentPost

        // On the first call nothing is unsubscribed. A changed parent or level unsubscribes the
        // old target but does not subscribe the new one; that is left to the next reloadFromStart
        // or subscribeToNewComments.
        if (oldParentId != null && oldIsParent != null) {
            if (oldParentId != newParentId || oldIsParent != isParent) {
                unsubscribeFromNewComments(oldParentId, oldIsParent)
            } else {
                listeningParentId = newParentId
                listeningIsParentPost = isParent
                return
            }
        }

        listeningParentId = newParentId
        listeningIsParentPost = isParent
    }

    /**
     * Final so subclasses cannot skip the unsubscribe, which would otherwise leak a
     * PostSubscriptions hold or socket handlers. The comment-level unsubscribe is launched
     * detached from viewModelScope's job, which is already cancelled at this point.
     */
    final override fun onCleared() {
        val pId = listeningParentId
        val isParent = listeningIsParentPost
        // Without a recorded context nothing was subscribed, so there is nothing to release.
        if (pId != null && isParent != null) {
            unsubscribeFromNewComments(pId, isParent)
        }
    }

    /**
     * Cancellation is never reported to the user or the SDK handler.
     */
    protected fun onError(throwable: Throwable) {
        if (throwable is CancellationException) return

        // A snackbar appears only when no error state is showing. reloadFromStart sets _hasError
        // before calling here, so a failed first load reaches only the SDK error handler.
        if (!_hasError.value) {
            val event = if (throwable is ApiException) {
                // ApiException uses the server message with a generic fallback; other errors use
                // the default event.
                SnackbarEvent(message = throwable.error?.message ?: "An unexpected error occurred")
            } else {
                SnackbarEvent()
            }
            viewModelScope.launch { SnackbarController.sendEvent(event) }
        }

        viewModelScope.launch {
            CommentsSdk.errorHandler.handleException(throwable)
        }
    }

    /**
     * The local BlockContent is added only after the server call succeeds; the separate try
     * reports a local failure on its own.
     */
    fun blockUser(userId: String) {
        viewModelScope.launch {
            try {
                blockRepo.addBlocked(userId)
            } catch (t: Throwable) {
                onError(t)
                return@launch
            }
            try {
                val blockedUser = BlockContent(userId)
                ObjectManager.addObject(blockedUser, true)
            } catch (t: Throwable) {
                onError(t)
            }
        }
    }

    /**
     * The local entry is removed from both the object map and the queue only after the server
     * accepted the unblock.
     */
    fun unblockUser(userId: String) {
        viewModelScope.launch {
            try {
                blockRepo.removeBlocked(userId)
            } catch (t: Throwable) {
                onError(t)
                return@launch
            }
            try {
                val blockTypeName = BlockContent::class.simpleName
                if (blockTypeName != null) {
                    // The full id is built the same way createTopic builds comment ids, from the
                    // user id and the type name, so it matches the id used when the block was
                    // stored.
                    val fullId = ManageableObjectIdBuilder.buildFullIdFromIdAndType(userId, blockTypeName)
                    ObjectManager.objects.remove(fullId)
                    ObjectManager.removeFromQueue(fullId)
                }
            } catch (t: Throwable) {
                onError(t)
            }
        }
    }
}
