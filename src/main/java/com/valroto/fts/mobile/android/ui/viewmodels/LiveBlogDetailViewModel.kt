/*
 * Turns a live blog route or deep link into screen state. At creation it resolves the target,
 * fetches the layout through the repository, and maps the first live blog component into a header,
 * intro components and an entry list; when the layout has no content it returns a web view
 * fallback state instead. Entries are kept in one flat list that pagination appends to and that
 * buildContentState re-sorts on every rebuild, with pinned entries placed first. A session counter
 * ties each pagination request to the load that started it, so a reload ignores late pages. The
 * view model also relays comment sign-in requests from the SDK while auth handling is active, and
 * frees its image cache entries when cleared.
 */
package com.valroto.fts.mobile.android.ui.viewmodels

import android.content.Intent
import android.net.Uri

import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.toRoute

import com.valroto.fts.mobile.android.R
import com.valroto.fts.mobile.android.events.ProfileActionObservable
import com.valroto.fts.mobile.android.events.interactions.FoxDetailViewInteractionHandler
import com.valroto.fts.mobile.android.hedgehog.AuthRequest
import com.valroto.fts.mobile.android.hedgehog.HedgehogSdkManager
import com.valroto.fts.mobile.android.ui.common.shelves.socialcard.stationDisplayName
import com.valroto.fts.mobile.android.ui.models.ArticleComponentMapper
import com.valroto.fts.mobile.android.ui.models.AsyncComponentState
import com.valroto.fts.mobile.android.ui.models.LiveBlogDetailUiState
import com.valroto.fts.mobile.android.ui.models.LiveBlogEntrySortOrder
import com.valroto.fts.mobile.android.ui.models.LiveBlogEntryUiModel
import com.valroto.fts.mobile.android.ui.models.LiveBlogHeaderUiModel
import com.valroto.fts.mobile.android.ui.navigation.CommentsAuthHost
import com.valroto.fts.mobile.android.ui.navigation.destinations.LiveBlogDetail
import com.valroto.fts.mobile.android.utils.SessionTracker
import com.valroto.fts.mobile.android.utils.fixDeeplinkUrl
import com.valroto.fts.mobile.android.utils.removeBaseUrlPrefix
import com.valroto.fts.mobile.core.analytics.adobe.AdobeAnalyticsEventHandler
import com.valroto.fts.mobile.core.cloud.CloudProvider
import com.valroto.fts.mobile.core.logging.TimberLoggingProvider
import com.valroto.fts.mobile.core.profile.ProfileCustomizationHandler
import com.valroto.fts.mobile.network.deniro.DeniroApiRepository
import com.valroto.fts.mobile.network.deniro.model.LayoutResult
import com.valroto.fts.mobile.network.deniro.model.article.components.ArticleImageComponent
import com.valroto.fts.mobile.network.deniro.model.article.components.ArticleImageGalleryComponent
import com.valroto.fts.mobile.network.deniro.model.liveblog.LiveBlogDetailEntry
import com.valroto.fts.mobile.network.deniro.model.liveblog.LiveBlogDetailModel
import com.valroto.fts.mobile.network.deniro.model.liveblog.LiveBlogEntriesModel
import com.valroto.fts.mobile.network.inMemory.ArticleImageRepository
import com.valroto.fts.mobile.network.livestream.LivestreamScheduleManager
import com.valroto.fts.mobile.network.monitor.ConnectivityNetworkMonitor

import java.io.IOException
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import retrofit2.HttpException

@Suppress("TooManyFunctions")
class LiveBlogDetailViewModel(
    savedStateHandle: SavedStateHandle,
    private val loggingProvider: TimberLoggingProvider,
    private val deniroRepository: DeniroApiRepository,
    private val articleImageGalleryRepository: ArticleImageRepository,
    private val articleImageRepository: ArticleImageRepository,
    private val networkMonitor: ConnectivityNetworkMonitor,
    private val scheduleManager: LivestreamScheduleManager,
    private val cloudProvider: CloudProvider,
    private val hedgehogSdkManager: HedgehogSdkManager,
    private val favoriteCustomizationHandler: ProfileCustomizationHandler,
    private val profileActionObservable: ProfileActionObservable,
    private val detailViewInteractionHandler: FoxDetailViewInteractionHandler,
) : ViewModel(),
    CommentsAuthHost {
    @Volatile
    private var isAuthHandlingActive: Boolean = false

    /**
     * One pagination page as parsed by parsePaginatedEntries: the raw entries from every
     * entry-bearing component, plus whether more pages remain.
     */
    data class PaginatedEntriesResult(
        val entries: ArrayList<LiveBlogDetailEntry>,
        val hasMoreEntries: Boolean,
    )

    val sessionTracker = SessionTracker()
    /**
     * Starts from the typed route in saved state. If the launch intent carries a data URI whose
     * scheme is not android-app, that URI replaces the route's url, the spark id becomes "0" and
     * isFromDeeplink is set; otherwise the route is used unchanged.
     */
    private val liveBlogDetail: LiveBlogDetail = run {
        val deepLinkBackStack = savedStateHandle.toRoute<LiveBlogDetail>()
        val deepLinkUrl =
            (savedStateHandle[NavController.KEY_DEEP_LINK_INTENT] as? Intent)
                ?.data
                ?.takeIf { it.scheme != "android-app" }
                ?.toString()
        if (deepLinkUrl != null) {
            deepLinkBackStack.copy(sparkId = "0", url = deepLinkUrl, isFromDeeplink = true)
        } else {
            deepLinkBackStack
        }
    }
    private val articleComponentMapper = ArticleComponentMapper()

    // Store the last loaded model for recomputing mapped content when sort order changes
    private var liveBlogDetailModel: LiveBlogDetailModel? = null
    private var allEntries: List<LiveBlogEntryUiModel> = emptyList()
    private var hasMoreEntries: Boolean = true
    /**
     * Both image repositories file this screen's images under this key, and onCleared frees them
     * by it. Deep links use the URL because their spark id is always "0".
     */
    val cacheOwnerKey = if (liveBlogDetail.isFromDeeplink) liveBlogDetail.url else liveBlogDetail.sparkId
    private var isPaginating = false
    private var entriesPaginationFailed = false
    /**
     * Incremented by each full load. paginateEntries snapshots it and compares it again when the
     * response arrives.
     */
    private var paginationSession = 0
    /**
     * Offset sent as `from` on the next page request. It starts at the number of entries in the
     * first response and then grows by the size of each mapped page.
     */
    private var paginationFrom = 0
    /**
     * The running pagination coroutine. loadMoreEntries checks it to avoid starting a second page,
     * and a reload cancels it.
     */
    private var loadMoreEntriesJob: Job? = null

    private val _liveBlogUiState = mutableStateOf<LiveBlogDetailUiState>(LiveBlogDetailUiState.Loading)
    val liveBlogUiState: State<LiveBlogDetailUiState> = _liveBlogUiState

    /**
     * Deep links start with an empty post id because their spark id is "0".
     * liveBlogLayoutResultToUiState sets the real id once the model loads.
     */
    private val _postId = mutableStateOf(if (liveBlogDetail.isFromDeeplink) "" else liveBlogDetail.sparkId)
    val postId: State<String> = _postId

    private val _liveBlogPostUrl = mutableStateOf("")
    val liveBlogPostUrl: State<String> = _liveBlogPostUrl

    private val _showComments = mutableStateOf(true)
    val showComments: State<Boolean> = _showComments

    private val _sortOrder = mutableStateOf(LiveBlogEntrySortOrder.NEWEST)
    val sortOrder: State<LiveBlogEntrySortOrder> = _sortOrder

    private val _isSaved = mutableStateOf(false)
    val isSaved: State<Boolean> = _isSaved

    private val _pendingAuthRequest = MutableStateFlow<AuthRequest?>(null)
    override val pendingAuthRequest: StateFlow<AuthRequest?> = _pendingAuthRequest.asStateFlow()

    /**
     * Wraps livestream schedule updates for async components. Lazily means collection starts with
     * the first subscriber and then runs for the view model's lifetime.
     */
    val asyncComponentState: StateFlow<AsyncComponentState> =
        scheduleManager.updatedLivestreams.map { AsyncComponentState(it) }.stateIn(
            scope = viewModelScope,
            initialValue = AsyncComponentState(),
            started = SharingStarted.Lazily,
        )

    init {
        viewModelScope.launch {
            // Requests that arrive while auth handling is inactive are dropped rather than queued.
            hedgehogSdkManager.authRequests.collect { request ->
                if (isAuthHandlingActive) _pendingAuthRequest.value = request
            }
        }
        viewModelScope.launch {
            // This collector uses the post id read at creation, which is empty for deep links.
            // loadLiveBlogFromUrl starts another collector with the resolved id after a successful
            // load.
            favoriteCustomizationHandler.getSaveState(postId.value).collect {
                _isSaved.value = it
            }
        }
        viewModelScope.launch {
            // The first load does not force a refresh; retryLoadLiveBlog forces one by default.
            loadLiveBlogFromUrl(
                url = liveBlogDetail.url,
                sparkId = liveBlogDetail.sparkId,
                isFromDeeplink = liveBlogDetail.isFromDeeplink,
                forceRefresh = false,
            )
        }
    }

    companion object {
        /**
         * Puts the live blog's title and type into the shared analytics context, so later events
         * are attributed to this page.
         */
        private fun applyLiveBlogContentReactionContext(model: LiveBlogDetailModel) {
            AdobeAnalyticsEventHandler.pageName = model.title
            AdobeAnalyticsEventHandler.title = model.title
            AdobeAnalyticsEventHandler.pageType = "live blog"
            AdobeAnalyticsEventHandler.selectedItemType = "live blog"
        }

        @VisibleForTesting
        internal fun webViewFallbackStateOrError(rawUrl: String): LiveBlogDetailUiState {
            val fallbackUrl =
                rawUrl
                    .takeIf { it.isNotBlank() }
                    ?.let { Uri.decode(it) }
                    ?.let { fixDeeplinkUrl(it) }

            return if (fallbackUrl != null) {
                LiveBlogDetailUiState.WebViewFallBack(fallbackUrl)
            } else {
                LiveBlogDetailUiState.Error()
            }
        }
    }

    /**
     * Called only after a load produces Content, so a session view is sent once per successful
     * load or reload.
     */
    private fun acknowledgeSessionView() {
        cloudProvider.sendComscoreSessionView(sessionTracker)
    }

    @Suppress("CyclomaticComplexMethod")
    private suspend fun loadLiveBlogFromUrl(
        url: String,
        sparkId: String,
        isFromDeeplink: Boolean,
        forceRefresh: Boolean,
    ) {
        // Incrementing the session and cancelling the pagination job before clearing the list
        // means a page from the previous load cannot append to the new one. Loading is shown while
        // the fetch runs.
        paginationSession++
        loadMoreEntriesJob?.cancel()
        isPaginating = false
        allEntries = emptyList()
        hasMoreEntries = true
        _liveBlogUiState.value = LiveBlogDetailUiState.Loading
        val result = loadLiveBlogFromNetwork(sparkId, url, isFromDeeplink, forceRefresh = forceRefresh)
        _liveBlogUiState.value = result
        // Only Content reports a session view and starts a save-state collector for the
        // now-resolved post id. Each successful reload launches another such collector.
        if (result is LiveBlogDetailUiState.Content) {
            acknowledgeSessionView()
            viewModelScope.launch {
                favoriteCustomizationHandler.getSaveState(postId.value).collectLatest {
                    _isSaved.value = it
                }
            }
        }
    }

    private suspend fun loadLiveBlogFromNetwork(
        sparkId: String,
        url: String,
        isFromDeeplink: Boolean,
        forceRefresh: Boolean = false,
    ): LiveBlogDetailUiState {
        // When offline, returns ConnectivityError without calling the repository.
        if (!networkMonitor.isConnected) return LiveBlogDetailUiState.ConnectivityError
        // Every exception is logged and turned into Error carrying its message. IOException and
        // HttpException get their own branches, but they end the same way as the general Exception
        // branch.
        return try {
            // The repository receives the URL with its base prefix removed, while the raw URL is
            // kept for a possible web view fallback.
            liveBlogLayoutResultToUiState(
                deniroRepository.getLiveBlogDetailLayout(
                    sparkId = sparkId,
                    url = url.removeBaseUrlPrefix(),
                    isFromDeeplink = isFromDeeplink,
                    forceRefresh = forceRefresh,
                ),
                rawUrl = url,
            )
        } catch (e: IOException) {
            loggingProvider.error(throwable = e)
            LiveBlogDetailUiState.Error(e.message)
        } catch (e: HttpException) {
            loggingProvider.error(throwable = e)
            LiveBlogDetailUiState.Error(e.message)
        } catch (e: Exception) {
            loggingProvider.error(throwable = e)
            LiveBlogDetailUiState.Error(e.message)
        }
    }

    @VisibleForTesting
    internal fun liveBlogLayoutResultToUiState(result: LayoutResult, rawUrl: String): LiveBlogDetailUiState {
        // An empty layout never reaches the model mapping. It becomes a web view fallback or an
        // Error, and is logged in either case.
        if (result.data.mainContent.isEmpty()) {
            val fallbackUiState = webViewFallbackStateOrError(rawUrl)
            if (fallbackUiState is LiveBlogDetailUiState.WebViewFallBack) {
                loggingProvider.error(
                    throwable = Exception("Live blog content empty, opening ${fallbackUiState.url} in webview"),
                )
            } else {
                loggingProvider.error(throwable = Exception("Live blog content empty and no fallback URL available"))
            }
            return fallbackUiState
        }

        // Only the first main content component is considered. Anything other than a
        // LiveBlogDetailModel leaves the field null, which is logged here and ends as Error below.
        // The field is kept so later rebuilds can reuse the model.
        liveBlogDetailModel =
            result.data.mainContent
                .firstOrNull()
                ?.componentModel as? LiveBlogDetailModel
        if (liveBlogDetailModel == null) {
            loggingProvider.error(throwable = Exception("Unable to parse LiveBlogDetailModel from layout result"))
        }

        val model = liveBlogDetailModel
        if (model != null) {
            _showComments.value = model.showComments
            // A blank model id keeps the previous post id, so a route's spark id survives.
            if (model.id.isNotBlank()) _postId.value = model.id
            _liveBlogPostUrl.value = model.postUrl
            applyLiveBlogContentReactionContext(model)
            // Mirrors the post's saved state into the analytics bookmark flag. A new collector is
            // started for each successful load.
            viewModelScope.launch {
                favoriteCustomizationHandler.getSaveState(model.id).collect { isSaved ->
                    AdobeAnalyticsEventHandler.isBookmarkPressed = isSaved
                }
            }
        }

        // Call signs are updated from the whole layout, even when no model could be parsed.
        scheduleManager.updateCallSigns(result)

        return if (model != null) {
            registerImageContentForEntries(model.entries)
            allEntries = model.entries.map { it.mapEntry() }
            paginationFrom = allEntries.size
            // Stays true when the first response had no entries, even if the server said there
            // were no more. For example, 0 entries with hasMoreEntries false still gives true,
            // which lets the auto pagination below pass paginateEntries' guard.
            hasMoreEntries = model.hasMoreEntries || allEntries.isEmpty()
            buildContentState(model).also {
                // Auto-trigger pagination when API returned zero entries so infinite scroll can load them
                if (allEntries.isEmpty()) {
                    // The job is stored so loadMoreEntries will not start a second page while this
                    // one runs.
                    loadMoreEntriesJob = viewModelScope.launch { paginateEntries() }
                }
            }
        } else {
            LiveBlogDetailUiState.Error()
        }
    }

    private fun registerImageContentForEntries(entries: List<LiveBlogDetailEntry>) {
        // Images from image and gallery components are registered under cacheOwnerKey in separate
        // repositories. Other component types are ignored.
        entries.forEach { entry ->
            entry.components.forEach { component ->
                when (component) {
                    is ArticleImageGalleryComponent -> articleImageGalleryRepository.addAll(
                        cacheOwnerKey,
                        component.content,
                    )
                    is ArticleImageComponent -> articleImageRepository.addAll(
                        cacheOwnerKey,
                        component.content,
                    )
                    else -> Unit
                }
            }
        }
    }

    @VisibleForTesting
    internal fun buildContentState(model: LiveBlogDetailModel): LiveBlogDetailUiState.Content {
        // The publication date falls back to the last published date and then to the current time.
        // Authors are the main list followed by the additional authors, with missing lists treated
        // as empty.
        val headerModel = LiveBlogHeaderUiModel(
            title = model.title,
            thumbnailUrl = model.thumbnailUrl,
            category = model.category,
            tags = model.tags,
            publicationDate = model.publicationDate ?: model.lastPublishedDate ?: Date(),
            lastPublishedDate = model.lastPublishedDate,
            authors = ArrayList(model.authors.orEmpty() + model.additionalAuthors.orEmpty()),
            treatment = model.treatment,
            isClosed = model.isClosed,
            postUrl = model.postUrl,
            description = model.description,
            originationStation = model.originationStation,
        )

        // Raw intro HTML is used only when there are no intro components. Intro components and
        // body components are mapped together into one list.
        val introContent = model.liveBlogIntro.takeIf { model.liveBlogIntroComponents.isEmpty() }
        val introComponents = articleComponentMapper.map(model.liveBlogIntroComponents + model.components)

        // Recompute mapped entries sorted by current sort order so UI updates on sort change
        val currentSort = this._sortOrder.value
        // Pinned entries keep their loaded order at the top, and only unpinned ones are sorted.
        // For example, pinned P plus unpinned A at 10:00 and B at 11:00 gives P, B, A for NEWEST
        // and P, A, B for OLDEST.
        val pinnedEntries = allEntries.filter { it.isPinned }
        val nonPinnedEntries = allEntries.filter { !it.isPinned }
        val sortedNonPinned =
            when (currentSort) {
                LiveBlogEntrySortOrder.NEWEST -> nonPinnedEntries.sortedByDescending { it.lastPublishedDate }
                LiveBlogEntrySortOrder.OLDEST -> nonPinnedEntries.sortedBy { it.lastPublishedDate }
            }

        // The pagination flags are copied from fields at build time, so every change to them needs
        // a rebuild to reach the UI.
        return LiveBlogDetailUiState.Content(
            header = headerModel,
            introHtml = introContent,
            components = introComponents,
            entries = ArrayList(pinnedEntries + sortedNonPinned),
            isPaginating = isPaginating,
            hasMoreEntries = hasMoreEntries,
            entriesPaginationFailed = entriesPaginationFailed,
        )
    }

    @VisibleForTesting
    internal fun LiveBlogDetailEntry.mapEntry(): LiveBlogEntryUiModel {
        val station = originationStation.orEmpty()
        // The station code is lowercased, and blank or "all" is treated as no station. For
        // example, "ALL" becomes "all", is dropped, and the entry shows R.string.fox_local. The
        // same fallback applies when the code is missing from stationDisplayName.
        val sanitizedStation = station.lowercase(Locale.ROOT).takeIf { it.isNotBlank() && it != "all" }
        val stationName = sanitizedStation?.let { stationDisplayName[it] } ?: R.string.fox_local

        // At most the first three components are mapped. The more button appears whenever there is
        // more than one component. The author is the first non-blank name.
        return LiveBlogEntryUiModel(
            id = id,
            title = title,
            lastPublishedDate = lastPublishedDate,
            authorName = authors.orEmpty().firstOrNull { it.isNotBlank() },
            stationDisplayNameRes = stationName,
            components = articleComponentMapper.map(components.take(3)),
            isPinned = isPinned,
            showMoreButton = components.size > 1,
        )
    }

    // Adds entries whose ids are not already loaded
    private fun appendEntries(newEntries: List<LiveBlogEntryUiModel>) {
        if (newEntries.isEmpty()) return
        // Deduplicates by id against what is already loaded, so a page that overlaps earlier
        // entries adds only the new ones.
        val existingIds = allEntries.map { it.id }.toSet()
        allEntries = allEntries + newEntries.filter { it.id !in existingIds }
    }

    // Collects entries from every live blog component of a pagination response
    private fun parsePaginatedEntries(result: LayoutResult): PaginatedEntriesResult {
        val entries = ArrayList<LiveBlogDetailEntry>()
        // hasMore keeps the value from the last entry-bearing component. For example, if the first
        // says true and the last says false, the result is false. A page with no such component
        // reports no more entries.
        var foundEntriesComponent = false
        var hasMore = false
        for (component in result.data.mainContent) {
            when (val componentModel = component.componentModel) {
                is LiveBlogEntriesModel -> {
                    entries.addAll(componentModel.entries)
                    hasMore = componentModel.hasMoreEntries
                }
                is LiveBlogDetailModel -> {
                    entries.addAll(componentModel.entries)
                    hasMore = componentModel.hasMoreEntries
                }
                else -> continue
            }
            foundEntriesComponent = true
        }
        return PaginatedEntriesResult(entries, foundEntriesComponent && hasMore)
    }

    private suspend fun paginateEntries() {
        // Stops when a page is already in flight or the server has reported the end.
        if (isPaginating || !hasMoreEntries) return

        isPaginating = true
        val sessionAtStart = paginationSession
        // Rebuilds so the content shows the paging indicator before the request goes out.
        updateEntriesInContent()

        try {
            val layoutResult = deniroRepository.getLiveBlogDetailEntries(
                postId = postId.value,
                from = paginationFrom,
            )

            // A pagination response that arrives after the session has moved on is dropped, so it
            // cannot append entries, move paginationFrom or clear isPaginating for the newer
            // session. Each reload increments paginationSession, so responses from an earlier load
            // are not counted as current.
            if (paginationSession == sessionAtStart) {
                val result = parsePaginatedEntries(layoutResult)
                registerImageContentForEntries(result.entries)

                // Entries are mapped and their images registered only when the session still
                // matches.
                val newEntries = result.entries.map { it.mapEntry() }
                appendEntries(newEntries)
                hasMoreEntries = result.hasMoreEntries
                // Advances by the page size, counting duplicates that appendEntries dropped. For
                // example, from 20, a page of 10 with 2 duplicates moves the offset to 30 while
                // the list grows by 8.
                paginationFrom += newEntries.size
            }
        } catch (e: Exception) {
            if (paginationSession == sessionAtStart) {
                loggingProvider.error(throwable = e)
                // The failure flag stays set until onPaginationEndZoneVisibilityChange clears it,
                // and hasMoreEntries is left as it was.
                entriesPaginationFailed = true
            }
        } finally {
            // Only the current session clears isPaginating and rebuilds, so a stale job cannot
            // switch off the paging indicator of a newer load.
            if (paginationSession == sessionAtStart) {
                isPaginating = false
                updateEntriesInContent()
            }
            loadMoreEntriesJob = null
        }
    }

    @VisibleForTesting
    internal fun updateEntriesInContent() {
        // Update _liveBlogUiState to trigger recomposition of content table
        val currentState = _liveBlogUiState.value
        // Rebuilds only while Content is shown and a model exists. Otherwise field changes wait
        // for the next full build.
        if (currentState is LiveBlogDetailUiState.Content) {
            val model = liveBlogDetailModel
            if (model != null) {
                _liveBlogUiState.value = buildContentState(model)
            }
        }
    }

    fun onSortOrderChange(sortOrder: LiveBlogEntrySortOrder) {
        // Changing the sort order only reorders the loaded entries; no request is made.
        _sortOrder.value = sortOrder
        updateEntriesInContent()
    }

    fun loadMoreEntries() {
        // Starts a page only when no pagination job is active. paginateEntries' own guard also
        // stops it when no more entries are expected.
        if (loadMoreEntriesJob?.isActive != true) loadMoreEntriesJob = viewModelScope.launch { paginateEntries() }
    }

    /**
     * Leaving the end of the list clears a failed page, so coming back to the end asks for it again.
     */
    fun onPaginationEndZoneVisibilityChange(isVisible: Boolean) {
        // Acts only when the end zone leaves view after a failure, clearing the flag so the next
        // visit can request the page again.
        if (!isVisible && entriesPaginationFailed) {
            entriesPaginationFailed = false
            updateEntriesInContent()
        }
    }

    fun retryLoadLiveBlog(forceRefresh: Boolean = true) {
        // Reruns the full load with the resolved route, which resets pagination and reloads from
        // the first page.
        viewModelScope.launch {
            loadLiveBlogFromUrl(
                url = liveBlogDetail.url,
                sparkId = liveBlogDetail.sparkId,
                isFromDeeplink = liveBlogDetail.isFromDeeplink,
                forceRefresh = forceRefresh,
            )
        }
    }

    override fun clearCommentsAuthRequests() {
        // Clears both the SDK's queue and the request held here.
        hedgehogSdkManager.clearPendingAuthRequests()
        _pendingAuthRequest.value = null
    }

    override fun completeCommentsAuthRequest(request: AuthRequest) {
        hedgehogSdkManager.completeAuthRequest(request)
    }

    override fun cancelCommentsAuthRequest() {
        hedgehogSdkManager.cancelPendingAuthRequest()
    }

    override fun setCommentsAuthHandlingActive(isActive: Boolean) {
        // The flag is mirrored to the SDK and to the collector in init, so both sides agree on
        // whether requests should be surfaced.
        isAuthHandlingActive = isActive
        hedgehogSdkManager.isCommentsAuthHandlingActive = isActive
    }

    override fun consumeAuthRequest(request: AuthRequest) {
        // compareAndSet clears the value only if it is still this request, so a newer request that
        // arrived meanwhile is kept.
        _pendingAuthRequest.compareAndSet(request, null)
    }

    override fun onCleared() {
        // Frees the images this screen registered in both repositories under its cache key.
        articleImageGalleryRepository.clear(cacheOwnerKey)
        articleImageRepository.clear(cacheOwnerKey)
    }
}
