/*
 * Drives a live chat list for one parent item: it loads pages of message ids, adds the signed-in
 * user's own messages, hides blocked authors and keeps the list current from socket events. Socket
 * handlers decode events into the liveEvents channel. processLiveEvents drains that channel in
 * passes, bufferMessage collects new ids, and flushBatch moves them into the LivechatTimeline,
 * which publishTimeline copies into the exposed flows. Live updates start only after
 * subscribeToEvents, and unsubscribeFromEvents (also run by onCleared) undoes it. Reconnects and
 * account switches refill or reset the list, and presence events raise a banner that clears itself
 * after five seconds.
 */
package com.hedgehog.commentssdk.view_models.comments.livechat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hedgehog.commentssdk.data.api.PostSubscriptions
import com.hedgehog.commentssdk.data.api.SocketsService
import com.hedgehog.commentssdk.data.api.UnauthedSocketService
import com.hedgehog.commentssdk.data.api.ApiResponse
import com.hedgehog.commentssdk.data.api.error.ApiException
import com.hedgehog.commentssdk.data.api.jsonParser
import com.hedgehog.commentssdk.data.domain.BlockContent
import com.hedgehog.commentssdk.data.domain.LivechatAnnouncement
import com.hedgehog.commentssdk.data.domain.LivechatMessage
import com.hedgehog.commentssdk.data.domain.ManageableObject
import com.hedgehog.commentssdk.data.domain.PaginationData
import com.hedgehog.commentssdk.data.domain.User
import com.hedgehog.commentssdk.data.domain.UserAuthData
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import com.hedgehog.commentssdk.data.object_manager.ObjectsStorage
import com.hedgehog.commentssdk.data.repository.AuthRepository
import com.hedgehog.commentssdk.data.repository.BlockRepository
import com.hedgehog.commentssdk.data.repository.ExternalContentRepository
import com.hedgehog.commentssdk.data.repository.LivechatRepository
import com.hedgehog.commentssdk.data.repository.LivechatSendResult
import com.hedgehog.commentssdk.data.repository.MetricsRepository
import com.hedgehog.commentssdk.ui.core.SnackbarController
import com.hedgehog.commentssdk.ui.core.SnackbarEvent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.time.Instant
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

@Suppress("unused")
class LiveChatTopicsViewModel(private val parentId: String) : ViewModel() {

    /**
     * An id waiting in the batch. isOwn marks the signed-in user's messages, which flush at once
     * and force a scroll to the bottom.
     */
    data class PendingMessage(val id: String, val isOwn: Boolean)

    data class VerifiedPresenceBanner(val userId: String, val displayName: String)

    /**
     * LivechatHandler turns its kind number into an entry by index, so this order must match
     * KIND_NEW through KIND_SELF_DELETE.
     */
    enum class LiveEventKind { NEW, COMPLETE, DELETE, SELF_DELETE }

    /** A socket handler: the event's message (or, for managed presence, user) goes to the view model. */
    internal class LivechatHandler(private val vm: LiveChatTopicsViewModel, private val kind: Int) : (String) -> Unit {
        override fun invoke(json: String) {
            // A payload that fails to decode is dropped without any error. Otherwise every object
            // in the response goes to ObjectManager before dispatch.
            val response = runCatching { jsonParser.decodeFromString(ApiResponse.serializer(ManageableObject.serializer()), json) }.getOrNull() ?: return
            ObjectManager.addObjectsFromApiResponse(response)
            // trySend on the unlimited channel does not suspend, so the socket callback never
            // waits for the list to catch up.
            when (val value = response.value) {
                is LivechatMessage -> vm.liveEvents.trySend(LiveEventKind.entries[kind] to value)
                is User -> if (kind == KIND_MANAGED_PRESENCE) {
                    // The handler is not suspending, so the action for a managed-presence user is
                    // launched in the view model's scope.
                    vm.viewModelScope.launch { BlockUserAction(vm, 1, value.id)() }
                }
                else -> Unit
            }
        }

        /**
         * Kind numbers shared by the handler instances. The first four are also indexes into
         * LiveEventKind.entries.
         */
        companion object {
            const val KIND_NEW = 0
            const val KIND_COMPLETE = 1
            const val KIND_DELETE = 2
            const val KIND_SELF_DELETE = 3
            const val KIND_MANAGED_PRESENCE = 4
        }
    }

    companion object {
        /**
         * Maximum number of unread message ids held while the list is away from
         * the bottom; the oldest beyond this are dropped.
         */
        private const val MAX_RETAINED = 500
        /** Messages from others are flushed at once when this many are pending. */
        private const val BATCH_SIZE = 30
        /** Upper bound of pages fetched when filling the gap after a reconnect. */
        private const val MAX_GAP_PAGES = 5
        /** Upper bound of live events handled in one pass. */
        private const val MAX_EVENTS_PER_PASS = 200
        /** A user is announced again only after this long, unless a verified join follows one. */
        private const val PRESENCE_REPEAT_MS = 10_000L

        /** Looks up a cached object of type [T] and queues it for management when found. */
        private inline fun <reified T : ManageableObject> cached(id: String?): T? {
            // simpleName is null for types without a name, and then no lookup takes place.
            val type = T::class.simpleName
            if (id == null || type == null) return null
            val fullId = ObjectManager.objectIdBuilder.buildFullIdFromIdAndType(id, type)
            // A miss, or a hit of another type, returns null without queueing anything.
            val found = ObjectManager.objects[fullId] as? T ?: return null
            ObjectManager.manageObjectOnQueue(fullId)
            return found
        }

        /**
         * Tries the id as a message first, then as an announcement, and returns null when neither
         * is cached.
         */
        @JvmStatic
        fun creatorOf(id: String?): String? =
            cached<LivechatMessage>(id)?.creator
                ?: cached<LivechatAnnouncement>(id)?.creator

        @JvmStatic
        fun createdAt(id: String?): Instant? =
            cached<LivechatMessage>(id)?.created
                ?: cached<LivechatAnnouncement>(id)?.created
    }

    private val livechatRepo = LivechatRepository
    private val metricsRepo = MetricsRepository
    private val authRepo = AuthRepository
    internal val blockRepo = BlockRepository
    private val unauthedSocketService = UnauthedSocketService
    private val socketService = SocketsService

    /**
     * The pending delayed flush. bufferMessage starts a new one only when this is null or no
     * longer active.
     */
    private var batchJob: Job? = null
    private var presenceDismissJob: Job? = null
    private var roomWatchJob: Job? = null
    private var verifiedJoinsJob: Job? = null

    /**
     * Volatile because the room watchdog coroutine sets it and unsubscribeFromEvents reads it to
     * release the acquired post subscription.
     */
    @Volatile private var subscribedPostId: String? = null

    /**
     * Ids waiting for the next flush, in arrival order. pendingBatchSet holds the same ids for
     * duplicate checks, so the two are always cleared together.
     */
    private val pendingBatch = mutableListOf<PendingMessage>()
    private val pendingBatchSet = HashSet<String>()
    /**
     * The raw published order. The UI sees it through _messages, and only while a post id is
     * subscribed.
     */
    private val _commentOrder = MutableStateFlow<List<String>>(emptyList())

    private val timeline = LivechatTimeline(::createdAt)

    /**
     * Unlimited, so socket callbacks never suspend or drop events. processLiveEvents reads from
     * it.
     */
    internal val liveEvents = Channel<Pair<LiveEventKind, LivechatMessage>>(Channel.UNLIMITED)

    private val _paging = MutableStateFlow<PaginationData?>(PaginationData())
    private val _isLoading = MutableStateFlow(true)
    private val _isLoadingMore = MutableStateFlow(false)
    /**
     * The atomic guard, not the _isLoadingMore flow, gates loadMore, so two fast calls cannot both
     * start a fetch.
     */
    private val isLoadingMoreGuard = AtomicBoolean(false)
    private val _hasError = MutableStateFlow(false)
    private val _isCreating = MutableStateFlow(false)
    private val creationEventCounter = AtomicLong(0L)

    /**
     * Conflated: a success not yet collected is kept once, and repeated successes merge into it.
     */
    private val _creationSucceeded = Channel<Unit>(Channel.CONFLATED)
    val creationSucceeded: Flow<Unit> = _creationSucceeded.receiveAsFlow()

    private val _editSucceeded = Channel<Unit>(Channel.CONFLATED)
    val editSucceeded: Flow<Unit> = _editSucceeded.receiveAsFlow()

    private val _unreadCount = MutableStateFlow(0)

    /**
     * tryEmit never suspends. A scroll request made while another is still buffered is dropped.
     */
    private val _scrollToBottom = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * Makes subscribe and unsubscribe run their registration only when the state actually flips,
     * so handlers are added once per subscription.
     */
    private val isSubscribed = AtomicBoolean(false)

    private val _verifiedPresenceBanner = MutableStateFlow<VerifiedPresenceBanner?>(null)
    val verifiedPresenceBanner: StateFlow<VerifiedPresenceBanner?> = _verifiedPresenceBanner

    /** Per user: when they were last announced and whether that was a verified join. */
    private val lastAnnouncement = HashMap<String, Pair<Long, Boolean>>()

    private val _subscribedPostId = MutableStateFlow<String?>(null)

    /**
     * A null or blank post id shows an empty list whatever the timeline holds.
     * WhileSubscribed(2000) keeps the upstream running for two seconds after the last collector
     * leaves.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val _messages: StateFlow<List<String>> = _subscribedPostId
        .flatMapLatest { postId ->
            if (postId.isNullOrBlank()) flowOf(emptyList()) else _commentOrder
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(2000L),
            initialValue = emptyList(),
        )

    /** The messages shown, newest first. */
    val messages: StateFlow<List<String>> get() = _messages
    val paging: StateFlow<PaginationData?> = _paging
    val isLoading: StateFlow<Boolean> = _isLoading
    val isLoadingMore: StateFlow<Boolean> = _isLoadingMore
    val hasError: StateFlow<Boolean> = _hasError
    val isCreating: StateFlow<Boolean> = _isCreating
    /** Messages that arrived while the list was away from the bottom. */
    val unreadCount: StateFlow<Int> = _unreadCount
    val scrollToBottom: SharedFlow<Unit> = _scrollToBottom

    /**
     * One handler object per event name, so the same instance can be passed to off() when
     * unsubscribing.
     */
    private val livechatNewHandler = LivechatHandler(this, LivechatHandler.KIND_NEW)
    private val livechatCompleteHandler = LivechatHandler(this, LivechatHandler.KIND_COMPLETE)
    private val livechatDeleteHandler = LivechatHandler(this, LivechatHandler.KIND_DELETE)
    private val livechatSelfDeleteHandler = LivechatHandler(this, LivechatHandler.KIND_SELF_DELETE)
    private val managedPresenceHandler = LivechatHandler(this, LivechatHandler.KIND_MANAGED_PRESENCE)

    /**
     * Registered with the object cache in init and removed in onCleared.
     */
    private val blockListener = BlockListener(this)

    /**
     * Builds the event loop, a block list load, the reconnect watcher and the account-switch
     * listener at construction. None of these registers socket handlers; that waits for initialize
     * or retry.
     */
    init {
        ObjectManager.objects.addListener(blockListener)
        viewModelScope.launch { processLiveEvents() }
        viewModelScope.launch { loadBlockingList() }
        viewModelScope.launch { runReconnectWatcher() }
        viewModelScope.launch { AuthRepository.accountSwitched.collect { onAccountSwitched() } }
    }

    /** The list for the new account: an unsubscribed model is only emptied and waits for its own start. */
    private fun onAccountSwitched() {
        // Only a subscribed model drops its pending batch, so ids buffered for the previous
        // account are not flushed afterwards.
        if (isSubscribed.get()) {
            batchJob?.cancel()
            pendingBatch.clear()
            pendingBatchSet.clear()
        }
        timeline.clearList()
        publishTimeline()
        _paging.update { PaginationData() }
        // Subscribing is a no-op here, so initialize goes straight on to loading for the new
        // account.
        if (isSubscribed.get()) initialize(true)
    }

    /** Reloads everything after a failed load. */
    fun retry() {
        viewModelScope.launch {
            _isLoading.value = true
            _hasError.value = false
            try {
                // The block list loads alongside the messages and is awaited before the timeline
                // is replaced, so a failure there aborts the retry.
                val blocking = viewModelScope.async { blockRepo.getMutualBlockingList() }
                val postId = ExternalContentRepository.get(parentId)
                val page = livechatRepo.fetchMessages(postId, null)
                val own = ownMessagesWithin(postId, page.items, page.pagination)
                // The block list has been loading alongside both fetches; it must be in place
                // before filterBlocked runs.
                blocking.await()
                // Own messages are added after filtering, so the block check does not apply to
                // them.
                val merged = filterBlocked(page.items) + own
                timeline.replace(merged)
                publishTimeline()
                _paging.value = page.pagination
                // Subscribes only after a successful load; a failed retry leaves the subscription
                // as it was.
                subscribeToEvents()
            } catch (error: Throwable) {
                // A cancelled retry is not shown as a failure.
                if (error !is CancellationException) _hasError.value = true
                onError(error)
            } finally {
                _isLoading.value = false
            }
        }
    }

    /** Loads the page of older messages after the current cursor. */
    fun loadMore() {
        // Without a next cursor there are no older pages, so nothing is fetched.
        val cursor = _paging.value?.next ?: return
        if (!isLoadingMoreGuard.compareAndSet(false, true)) return
        _isLoadingMore.value = true
        viewModelScope.launch {
            try {
                val external = ExternalContentRepository.get(parentId)
                // On failure the cursor keeps its old value, so a retry asks for the same page.
                val result = livechatRepo.fetchMessages(external, cursor)
                val newMessages = filterBlocked(result.items)
                timeline.appendOlder(newMessages)
                publishTimeline()
                _paging.value = result.pagination
            } catch (error: Throwable) {
                onError(error)
            } finally {
                // Release the load-more state whether or not the page arrived
                _isLoadingMore.value = false
                isLoadingMoreGuard.set(false)
            }
        }
    }

    /** Sends [text] to the chat of [postId]; a refusal is shown as the live chat's error text. */
    fun sendComment(postId: String, text: String) = whileCreating {
        val post = ExternalContentRepository.get(postId)
        val result = livechatRepo.sendMessage(post, text, loginChecked = false, displayNameChecked = false)
        if (result is LivechatSendResult.Sent) {
            // A sent message without an id is not shown locally.
            result.messageId?.let { showOwnMessage(it, post, text) }
            _creationSucceeded.trySend(Unit)
        }
    }

    /** Replaces the text of the user's own message [id]. */
    fun editComment(id: String, text: String) = whileCreating {
        livechatRepo.editMessage(id, text)
        // The cached copy gets the new text and the edited flag, so the list shows the change
        // without a socket event. A message not in the cache is left unchanged.
        cached<LivechatMessage>(id)?.let { ObjectManager.addObject(it.copy(body = text, edited = true), true) }
        _editSucceeded.trySend(Unit)
    }

    /** Runs [block] unless a send or edit is under way; a refusal is shown as the live chat's error text. */
    private fun whileCreating(block: suspend () -> Unit) {
        // A second send or edit while one is running is ignored, not queued.
        if (!_isCreating.compareAndSet(false, true)) return
        viewModelScope.launch {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                SnackbarController.sendEvent(SnackbarEvent(liveChatSendErrorMessage(e)))
            } finally {
                _isCreating.value = false
            }
        }
    }

    /** Whether the list shows its newest message; reaching the bottom shows the messages held back. */
    fun setAtBottom(atBottom: Boolean) {
        // An unchanged state skips the republish.
        if (timeline.isAtBottom == atBottom) return
        timeline.setAtBottom(atBottom)
        publishTimeline()
    }

    /** A user as far as the cache knows them. */
    internal fun getUserById(userId: String): ApiResponse<ManageableObject>? =
        cached<User>(userId)?.let { ApiResponse(value = it) }

    /** Hides the messages of users just blocked (either way). */
    internal fun refetchAffectedDmChannels(users: Set<String>) {
        // Removes only ids whose cached creator is in users. Ids with no cached creator stay.
        timeline.setOrder(timeline.order.filterNot { creatorOf(it) in users })
        publishTimeline()
    }

    /** Tells the chat that the signed-in user is here; the server announces verified users. */
    internal suspend fun sendVerifiedJoinIfNeeded() {
        // Signed-out and anonymous users send nothing.
        if (!authRepo.isAuthenticated() || authRepo.isAnonymous.value) return
        socketService.emitWhenReady("/posts/presence/join", ExternalContentRepository.get(parentId))
    }

    fun initialize(isRelay: Boolean) {
        // Emptiness is read before subscribing. A non-empty timeline is kept and only topped up
        // from the newest pages, while an empty one gets a full first load.
        val isEmpty = timeline.order.isEmpty()
        subscribeToEvents()
        if (!isEmpty) {
            _isLoading.value = false
            _hasError.value = false
            viewModelScope.launch { gapFillAfterReconnect() }
        } else {
            viewModelScope.launch { runInitialLoad() }
        }
    }

    private suspend fun runInitialLoad() {
        _isLoading.value = true
        try {
            val blocking = viewModelScope.async { loadBlockingList() }
            val postId = ExternalContentRepository.get(parentId)
            val page = livechatRepo.fetchMessages(postId, null)
            val own = ownMessagesWithin(postId, page.items, page.pagination)
            blocking.await()
            // distinct keeps the first occurrence, so an own message already in the page stays at
            // its page position. The block filter keeps own messages, because isUserBlocked is
            // false for the current user.
            timeline.replace(filterBlocked((page.items + own).distinct()))
            _paging.value = page.pagination
            _hasError.value = false
            publishTimeline()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            onError(e)
            // onError runs while _hasError is still false, so this failure shows a snackbar.
            // Setting the flag first would suppress it.
            _hasError.value = true
        } finally {
            _isLoading.value = false
        }
    }

    private suspend fun runReconnectWatcher() {
        // collect handles reconnects one at a time: the next gap fill starts only after the
        // previous one finishes.
        unauthedSocketService.reconnects.collect { gapFillAfterReconnect() }
    }

    /**
     * Fetches pages from the newest until one overlaps the known timeline. Without an
     * overlap the fetched window replaces the timeline; otherwise it is merged in.
     */
    private suspend fun gapFillAfterReconnect() {
        try {
            val blocking = viewModelScope.async { loadBlockingList() }
            val postId = ExternalContentRepository.get(parentId)
            val known = timeline.known.toSet()
            val fetched = ArrayList<String>()
            // An empty timeline counts as already reached, so only one page is fetched and it is
            // merged.
            var reachedKnown = known.isEmpty()
            var pagination: PaginationData? = null
            var cursor: String? = null
            var page = 0
            while (page < MAX_GAP_PAGES) {
                val result = livechatRepo.fetchMessages(postId, cursor)
                fetched.addAll(result.items)
                pagination = result.pagination
                // Example: with MAX_GAP_PAGES 5 and no overlap, five pages are fetched. If the
                // fifth is not the last page, the gap is too wide, and those pages replace the
                // timeline along with their cursor.
                if (result.items.any { it in known }) reachedKnown = true
                if (reachedKnown || pagination.isLast()) break
                cursor = pagination.next
                page++
            }
            blocking.await()
            val visible = filterBlocked(fetched)
            // If nothing came back, or every fetched id is hidden, the timeline and paging stay as
            // they were.
            if (visible.isEmpty()) return
            // Paging is reset only on replace. A merge keeps the older cursor the timeline already
            // had.
            if (!reachedKnown && (pagination == null || !pagination.isLast())) {
                timeline.replace(visible)
                if (pagination != null) _paging.value = pagination
            } else {
                timeline.mergeFetched(visible)
            }
            publishTimeline()
            // Scrolls only when the user is already at the bottom, so reading older messages is
            // not interrupted.
            if (timeline.isAtBottom) _scrollToBottom.tryEmit(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
        }
    }

    internal suspend fun loadBlockingList() {
        try {
            // Failures are ignored, and blocking checks then rely on whatever blockRepo and the
            // cache already hold.
            blockRepo.getMutualBlockingList()
        } catch (e: Exception) {
        }
    }

    internal fun onError(e: Throwable) {
        if (e is CancellationException) return
        // While an error is already flagged, no snackbar is sent, but the error still goes to
        // metrics.
        if (!_hasError.value) {
            val event = if (e is ApiException) {
                SnackbarEvent(e.error?.message ?: "An unexpected error occurred")
            } else {
                SnackbarEvent()
            }
            viewModelScope.launch { SnackbarController.sendEvent(event) }
        }
        viewModelScope.launch { MetricsRepository.reportError(e) }
    }

    /**
     * The signed-in user's own messages; unless [pagination] is at its end, only those
     * not older than the oldest of [ids].
     */
    private suspend fun ownMessagesWithin(
        postId: String,
        ids: List<String>,
        pagination: PaginationData,
    ): List<String> {
        if (!authRepo.isAuthenticated() || authRepo.isAnonymous.value) return emptyList()
        val own = try {
            livechatRepo.fetchSelfMessages(postId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return emptyList()
        }
        // Example: the page is not the last and its oldest item is from 10:00. An own message from
        // 09:59 is left out and one from 10:05 is kept. An own message with no cached time counts
        // as Instant.MAX and is always kept.
        if (!pagination.isLast()) {
            // If no page item has a cached time, every own message is kept.
            val oldest = ids.mapNotNull { createdAt(it) }.minOrNull()
            if (oldest != null) {
                return own.filter { (createdAt(it) ?: Instant.MAX) >= oldest }
            }
        }
        return own
    }

    private suspend fun processLiveEvents() {
        val batch = ArrayList<Pair<LiveEventKind, LivechatMessage>>(64)
        // Suspends for one event, then takes up to MAX_EVENTS_PER_PASS − 1 more without waiting,
        // so a burst is handled in one pass. The loop ends once onCleared closes the channel.
        for (first in liveEvents) {
            batch.clear()
            batch.add(first)
            while (batch.size < MAX_EVENTS_PER_PASS) {
                batch.add(liveEvents.tryReceive().getOrNull() ?: break)
            }
            val events = withContext(Dispatchers.Default) {
                // Every message goes to ObjectManager on Dispatchers.Default before any id is
                // buffered, so the later creator and time lookups can find it.
                batch.onEach { (_, message) -> ObjectManager.addObject(message, true) }.toList()
            }
            // Read once per pass. NEW events for another post are dropped.
            val postId = ExternalContentRepository.get(parentId)
            for ((kind, message) in events) {
                val id = message.id
                when (kind) {
                    LiveEventKind.NEW -> {
                        // A NEW event carrying the deleted flag is treated as a delete.
                        if (message.deleted == true) {
                            onMessageDeleted(id)
                        } else if (message.post == postId && (!message.edited || timeline.knows(id))) {
                            val currentUserId = authRepo.currentUserId()
                            // With no signed-in user, no message counts as own.
                            val isOwn = currentUserId != null && message.creator == currentUserId
                            if (isOwn || !isUserBlocked(message.creator)) bufferMessage(id, isOwn)
                        }
                    }
                    LiveEventKind.COMPLETE -> {
                        if (message.deleted == true) {
                            onMessageDeleted(id)
                        } else if (!message.edited || timeline.knows(id)) {
                            val isOwn = message.creator == authRepo.currentUserId()
                            if ((isOwn || !isUserBlocked(message.creator)) && message.post == postId) {
                                bufferMessage(id, isOwn)
                            }
                        }
                    }
                    LiveEventKind.DELETE, LiveEventKind.SELF_DELETE -> onMessageDeleted(id)
                }
            }
        }
    }

    /** Shows a message sent by the current user, creating a local object if none is cached. */
    private fun showOwnMessage(id: String, postId: String, text: String) {
        // Creates a local object only when no cached copy exists. It uses the current user as
        // creator and the id again for its last field.
        if (cached<LivechatMessage>(id) == null) {
            val creator = authRepo.currentUserId() ?: ""
            ObjectManager.addObject(
                LivechatMessage(id, postId, creator, 0, text, false, null, null, false, id),
                true,
            )
        }
        // Own messages flush at once; see bufferMessage.
        bufferMessage(id, true)
    }

    internal fun showPresenceBanner(user: User, isVerified: Boolean) {
        val id = user.id
        // The user's own presence and blocked users raise no banner.
        if (id == authRepo.currentUserId() || isUserBlocked(id)) return
        val now = System.currentTimeMillis()
        val last = lastAnnouncement[id]
        // Example: a verified announcement at t=0 and a verified one at t=3000 ms both show. An
        // unverified one at t=0 followed by a verified one at t=3000 ms shows only the first, and
        // anything after t=10000 ms shows again.
        if (last != null && now - last.first < PRESENCE_REPEAT_MS && !(isVerified && last.second)) return
        lastAnnouncement[id] = now to isVerified
        val authData = cached<UserAuthData>("user_auth_data")
        val name = if (authData != null && authData.userId == id) authData.displayName else user.name
        _verifiedPresenceBanner.value = VerifiedPresenceBanner(id, name)
        // Cancelling the old dismiss job restarts the five-second timer, so each new banner stays
        // for the full time.
        presenceDismissJob?.cancel()
        presenceDismissJob = viewModelScope.launch { runVerifiedJoinDismisser() }
    }

    private suspend fun runVerifiedJoinDismisser() {
        delay(5_000)
        _verifiedPresenceBanner.value = null
    }

    private suspend fun runVerifiedJoinWatcher() {
        unauthedSocketService.verifiedJoins.collect { user -> showPresenceBanner(user, true) }
    }

    private suspend fun runVerifiedJoinRoomWatchdog() {
        val postId = ExternalContentRepository.get(parentId)
        // The post subscription is acquired before its id is recorded, so unsubscribeFromEvents
        // releases only what was acquired.
        PostSubscriptions.acquire(postId)
        subscribedPostId = postId
        _subscribedPostId.value = postId
        authRepo.isAuthenticatedFlow.collect(ListenForVerifiedJoinsCollector(this))
    }

    /**
     * Each creator is checked once per call through the memo map, and ids with no cached creator
     * are kept. Example: three ids by one creator cost a single isUserBlocked call.
     */
    fun filterBlocked(ids: List<String>): ArrayList<String> {
        val blocked = HashMap<String, Boolean>()
        val visible = ArrayList<String>()
        for (id in ids) {
            val creator = creatorOf(id)
            val isBlocked = if (creator == null) false
            else blocked.getOrPut(creator) { isUserBlocked(creator) }
            if (!isBlocked) visible.add(id)
        }
        return visible
    }

    fun bufferMessage(id: String, isOwn: Boolean) {
        // Known, deleted or already pending ids are ignored, so a NEW and a COMPLETE for the same
        // message buffer it once.
        if (timeline.knows(id) || timeline.isDeleted(id)) return
        if (!pendingBatchSet.add(id)) return
        pendingBatch.add(PendingMessage(id = id, isOwn = isOwn))
        // Example: the 30th pending id from other users flushes the batch at once, while fewer
        // wait up to 250 ms for the delayed flush. An own message flushes immediately.
        if (isOwn || pendingBatch.size >= BATCH_SIZE) {
            batchJob?.cancel()
            flushBatch()
        } else if (batchJob?.isActive != true) {
            batchJob = viewModelScope.launch { runLivechatWatchdog() }
        }
    }

    private suspend fun runLivechatWatchdog() {
        delay(250)
        flushBatch()
    }

    fun onMessageDeleted(id: String) {
        // A delete that arrives before the flush takes the id out of the batch. markDeleted then
        // makes later buffering skip it.
        if (pendingBatchSet.remove(id)) pendingBatch.removeAll { it.id == id }
        timeline.markDeleted(id)
        publishTimeline()
    }

    fun flushBatch() {
        val batch = pendingBatch.toList()
        pendingBatch.clear()
        pendingBatchSet.clear()
        // batchJob is cleared without being cancelled; when the delayed job calls this, that job
        // is already finishing.
        batchJob = null
        if (batch.isEmpty()) return

        val anyOwn = batch.any { it.isOwn }
        // A batch with an own message moves the list to the bottom, so the held-back messages are
        // shown along with it.
        if (anyOwn && !timeline.isAtBottom) timeline.setAtBottom(true)

        val visibleIds = batch
            .map { it.id }
            .filterNot { timeline.knows(it) || timeline.isDeleted(it) }
            .distinct()
        if (visibleIds.isNotEmpty()) {
            // The batch is in arrival order while the list is newest first, so it is reversed and
            // put in front. Example: a batch [a, b] with order [x] becomes [b, a, x].
            val chronological = visibleIds.asReversed()
            if (timeline.isAtBottom) {
                timeline.setOrder(timeline.trim(chronological + timeline.order))
            } else {
                // Away from the bottom, new ids go into retained as unread instead. Past
                // MAX_RETAINED the oldest are cut off and truncation is flagged. Example: 480
                // retained plus 30 new keeps the newest 500.
                val retained = chronological + timeline.retained
                if (retained.size > MAX_RETAINED) {
                    timeline.retained = retained.take(MAX_RETAINED)
                    timeline.retainedTruncated = true
                } else {
                    timeline.retained = retained
                }
                timeline.rebuildKnown()
            }
        }
        publishTimeline()

        if (anyOwn || (visibleIds.isNotEmpty() && timeline.isAtBottom)) {
            _scrollToBottom.tryEmit(Unit)
        }
    }

    fun isUserBlocked(userId: String): Boolean {
        // The current user is never treated as blocked. For anyone else, a cached block record or
        // blockRepo's check is enough to hide them.
        if (userId == AuthRepository.currentUserId()) return false
        return cached<BlockContent>(userId) != null || blockRepo.isBlockedBy(userId)
    }

    fun publishTimeline() {
        _commentOrder.value = timeline.order
        _unreadCount.value = timeline.unreadCount
        // After the timeline reports a cursor reset, the next page starts from the oldest shown
        // message. The cursor is its epoch milliseconds and its id joined by '|'; for example id
        // m9 created at 1000 ms gives '1000|m9'. Without a cached time, paging is left unchanged.
        if (timeline.consumeCursorReset()) {
            val tail = timeline.order.lastOrNull()
            if (tail != null) {
                val instant = createdAt(tail)
                if (instant != null) {
                    _paging.value = PaginationData("${instant.toEpochMilli()}|$tail")
                }
            }
        }
    }

    fun subscribeToEvents() {
        // Returns at once while already subscribed, so repeated initialize or retry calls register
        // nothing twice. New, delete and managed-presence events come from the unauthenticated
        // socket, while complete and self-delete come from the authenticated one.
        if (!isSubscribed.compareAndSet(false, true)) return
        verifiedJoinsJob?.cancel()
        verifiedJoinsJob = viewModelScope.launch { runVerifiedJoinWatcher() }
        unauthedSocketService.on("/livechat/message/new", livechatNewHandler)
        unauthedSocketService.on("/livechat/message/delete", livechatDeleteHandler)
        socketService.on("/livechat/message/complete", livechatCompleteHandler)
        socketService.on("/livechat/message/self/delete", livechatSelfDeleteHandler)
        unauthedSocketService.on("/livechat/managed/presence", managedPresenceHandler)
        roomWatchJob?.cancel()
        roomWatchJob = viewModelScope.launch { runVerifiedJoinRoomWatchdog() }
    }

    fun unsubscribeFromEvents() {
        // Undoes subscribeToEvents step by step. The post subscription is released only if the
        // watchdog recorded an id.
        if (!isSubscribed.compareAndSet(true, false)) return
        unauthedSocketService.off("/livechat/message/new", livechatNewHandler)
        unauthedSocketService.off("/livechat/message/delete", livechatDeleteHandler)
        socketService.off("/livechat/message/complete", livechatCompleteHandler)
        socketService.off("/livechat/message/self/delete", livechatSelfDeleteHandler)
        unauthedSocketService.off("/livechat/managed/presence", managedPresenceHandler)
        verifiedJoinsJob?.cancel()
        verifiedJoinsJob = null
        roomWatchJob?.cancel()
        roomWatchJob = null
        subscribedPostId?.let { PostSubscriptions.release(it) }
        subscribedPostId = null
        _subscribedPostId.value = null
    }

    public override fun onCleared() {
        batchJob?.cancel()
        presenceDismissJob?.cancel()
        pendingBatch.clear()
        pendingBatchSet.clear()
        // Closing the channel ends the processLiveEvents loop. Handlers are still registered at
        // this point, and a late event's trySend then fails instead of queueing.
        liveEvents.close()
        _creationSucceeded.close()
        _editSucceeded.close()
        ObjectManager.objects.removeListener(blockListener)
        unsubscribeFromEvents()
    }
}
