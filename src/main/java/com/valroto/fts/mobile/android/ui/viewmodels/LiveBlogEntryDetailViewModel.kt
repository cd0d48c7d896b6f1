/*
 * Loads one live blog entry's layout and turns it into a Compose-observable ArticleUiState,
 * choosing between native content, a web view fallback or an error state. Construction starts
 * three coroutines: one records the home station, one relays comments sign-in requests from
 * HedgehogSdkManager, and one runs the first loadEntry. loadEntry checks the feature flag, then
 * connectivity, then fetches. From the first main-content component it sets analytics fields and
 * builds the content state, and on success caches the entry's images under cacheOwnerKey. The
 * comments-auth overrides forward to HedgehogSdkManager and keep the local pending-request flow in
 * step, and onCleared cancels the home-station job and empties both image caches.
 */
package com.valroto.fts.mobile.android.ui.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.valroto.fts.mobile.android.hedgehog.AuthRequest
import com.valroto.fts.mobile.android.hedgehog.HedgehogSdkManager
import com.valroto.fts.mobile.android.ui.models.ArticleComponentMapper
import com.valroto.fts.mobile.android.ui.models.ArticleUiState
import com.valroto.fts.mobile.android.ui.models.AsyncComponentState
import com.valroto.fts.mobile.android.ui.navigation.CommentsAuthHost
import com.valroto.fts.mobile.android.ui.navigation.destinations.LiveBlogEntryDetail
import com.valroto.fts.mobile.android.utils.fixDeeplinkUrl
import com.valroto.fts.mobile.core.analytics.adobe.AdobeAnalyticsEventHandler
import com.valroto.fts.mobile.core.cloud.CloudProvider
import com.valroto.fts.mobile.core.cloud.flags.FeatureFlag
import com.valroto.fts.mobile.core.logging.TimberLoggingProvider
import com.valroto.fts.mobile.core.persistence.YouData
import com.valroto.fts.mobile.network.deniro.DeniroApiRepository
import com.valroto.fts.mobile.network.deniro.model.article.components.ArticleImageComponent
import com.valroto.fts.mobile.network.deniro.model.article.components.ArticleImageGalleryComponent
import com.valroto.fts.mobile.network.deniro.model.article.data.ArticleDetailsModel
import com.valroto.fts.mobile.network.inMemory.ArticleImageRepository
import com.valroto.fts.mobile.network.livestream.LivestreamScheduleManager
import com.valroto.fts.mobile.network.monitor.ConnectivityNetworkMonitor
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import retrofit2.HttpException

class LiveBlogEntryDetailViewModel(
    savedStateHandle: SavedStateHandle,
    private val loggingProvider: TimberLoggingProvider,
    private val deniroRepository: DeniroApiRepository,
    private val articleImageGalleryRepository: ArticleImageRepository,
    private val articleImageRepository: ArticleImageRepository,
    private val networkMonitor: ConnectivityNetworkMonitor,
    private val scheduleManager: LivestreamScheduleManager,
    private val cloudProvider: CloudProvider,
    private val youData: YouData,
    private val hedgehogSdkManager: HedgehogSdkManager,
    coroutineScope: CoroutineScope
) : ViewModel(), CommentsAuthHost {

    /**
     * Decoded from the navigation arguments; its entryId, liveBlogId and postUrl feed the keys,
     * postId and fallback URL below.
     */
    private val route = savedStateHandle.toRoute<LiveBlogEntryDetail>()
    /**
     * Used when the native live blog flag is off or the fetched content is empty; a blank value
     * means there is no fallback, so those paths end in Error(null).
     */
    private val fallbackUrl = route.postUrl

    private val articleComponentMapper = ArticleComponentMapper()
    // Cache namespace used by the article/gallery repositories for this entry.
    val cacheOwnerKey = route.entryId

    /**
     * Starts at the route's liveBlogId and is not reassigned anywhere in this class.
     */
    val postId = mutableStateOf(route.liveBlogId)

    /**
     * Overwritten on each fetch that returns non-empty content; the image-caching step after the
     * try block reads it only when the state is Content.
     */
    private var articleDetailsModel: ArticleDetailsModel? = null

    /**
     * With SharingStarted.Lazily, upstream collection begins at the first subscriber and then runs
     * until viewModelScope ends; until the first emission, readers get an empty
     * AsyncComponentState().
     */
    val asyncComponentState: StateFlow<AsyncComponentState> =
        scheduleManager.updatedLivestreams.map { livestreams ->
            AsyncComponentState(livestreams)
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = AsyncComponentState()
        )

    // Publicly exposed centralized SDK auth requests
    private val _pendingAuthRequest = MutableStateFlow<AuthRequest?>(null)
    override val pendingAuthRequest: StateFlow<AuthRequest?> = _pendingAuthRequest.asStateFlow()

    @Volatile
    private var isAuthHandlingActive = false

    /**
     * Stays true until a parsed ArticleDetailsModel supplies its own showComments value.
     */
    private val _showComments = mutableStateOf(true)
    val showComments: MutableState<Boolean> = _showComments

    private var strikeIu: String = ""

    private var homeStationJob: Job? = null

    private val _uiState = mutableStateOf<ArticleUiState>(ArticleUiState.Loading)
    val uiState: MutableState<ArticleUiState> = _uiState

    init {
        // Collected on the injected scope rather than viewModelScope; the job is cancelled in
        // onCleared.
        homeStationJob = coroutineScope.launch {
            youData.subscribeToHomeStation().collect { station -> strikeIu = station.strikeIu }
        }

        viewModelScope.launch {
            // Requests that arrive while handling is inactive are dropped, not queued; while it is
            // active, each new request replaces the previous pending one.
            hedgehogSdkManager.authRequests.collect { request ->
                if (isAuthHandlingActive) _pendingAuthRequest.value = request
            }
        }

        viewModelScope.launch {
            // The first load passes false, so the repository is not asked to bypass its cache.
            loadEntry(cacheOwnerKey, false)
        }
    }

    fun retryLoadEntry(override: Boolean = false) {
        viewModelScope.launch {
            // The flag is forwarded to the repository as its cache-breaking switch.
            loadEntry(cacheOwnerKey, override)
        }
    }

    private suspend fun loadEntry(entryId: String, override: Boolean) {
        _uiState.value = ArticleUiState.Loading

        // Feature flag off: a postUrl of "" yields Error(null), while a non-blank one is passed
        // through fixDeeplinkUrl and shown as WebViewFallBack. Connectivity is never checked on
        // this path.
        if (!cloudProvider.getBooleanFeatureFlag(FeatureFlag.NATIVE_LIVE_BLOG_ENABLED)) {
            _uiState.value = fallbackUrl.takeIf(String::isNotBlank)
                ?.let { fixDeeplinkUrl(it) }
                ?.let(ArticleUiState::WebViewFallBack)
                ?: ArticleUiState.Error(null)
            return
        }

        if (!networkMonitor.isConnected) {
            _uiState.value = ArticleUiState.ConnectivityError
            return
        }

        try {
            val layoutResult = deniroRepository.getLiveBlogEntryDetailLayout(entryId, override)

            // An empty mainContent is logged either way and ends the load early, so image caching
            // and call-sign updates are skipped.
            if (layoutResult.data.mainContent.isEmpty()) {
                if (fallbackUrl.isNotBlank()) {
                    val fixedUrl = fixDeeplinkUrl(fallbackUrl)
                    loggingProvider.error(
                        throwable = Exception("Live blog entry content empty for entry $entryId, opening $fixedUrl in webview")
                    )
                    _uiState.value = ArticleUiState.WebViewFallBack(fixedUrl)
                } else {
                    loggingProvider.error(
                        throwable = Exception("Live blog entry content empty for entry $entryId")
                    )
                    _uiState.value = ArticleUiState.Error(null)
                }
                return
            }

            // Only the first main-content component is considered; the safe cast yields null when
            // it is absent or of another type.
            articleDetailsModel = layoutResult.data.mainContent.firstOrNull()?.componentModel as? ArticleDetailsModel
            if (articleDetailsModel == null) {
                loggingProvider.error(throwable = Exception("Unable to parse ArticleDetailsModel from layout result"))
            }

            // These analytics fields are global, so each successful load overwrites whatever the
            // previous screen set.
            articleDetailsModel?.let { response ->
                _showComments.value = response.showComments
                val pageName = response.title
                val analyticsTitle = response.title
                AdobeAnalyticsEventHandler.pageName = pageName
                AdobeAnalyticsEventHandler.title = analyticsTitle
                AdobeAnalyticsEventHandler.pageType = "live blog"
                AdobeAnalyticsEventHandler.selectedItemType = "live blog"
            }

            // Runs whenever content was non-empty, even if the model failed to parse.
            scheduleManager.updateCallSigns(layoutResult)

            articleDetailsModel?.let {
                val articleHeaderModel = articleComponentMapper.mapHeader(it)
                val articleComponents = articleComponentMapper.map(it.components)
                _uiState.value = ArticleUiState.Content(articleHeaderModel, articleComponents)
            } ?: run {
                _uiState.value = ArticleUiState.Error(null)
            }
        } catch (throwable: IOException) {
            loggingProvider.error(throwable = throwable)
            _uiState.value = ArticleUiState.Error(throwable.message)
        } catch (throwable: HttpException) {
            loggingProvider.error(throwable = throwable)
            _uiState.value = ArticleUiState.Error(throwable.message)
        } catch (throwable: Exception) {
            loggingProvider.error(throwable = throwable)
            _uiState.value = ArticleUiState.Error(throwable.message)
        }

        // Images are cached only after a successful Content state. Each gallery or image component
        // is added as a one-element array under cacheOwnerKey, and other component types are
        // ignored.
        if (_uiState.value is ArticleUiState.Content) {
            articleDetailsModel?.components?.forEach { component ->
                when (component) {
                    is ArticleImageGalleryComponent -> articleImageGalleryRepository.addAll(
                        key = cacheOwnerKey,
                        images = arrayOf(component.content)
                    )

                    is ArticleImageComponent -> articleImageRepository.addAll(
                        key = cacheOwnerKey,
                        images = arrayOf(component.content)
                    )
                }
            }
        }
    }

    /**
     * Keeps the local relay gate and the SDK manager's flag equal, so both agree on whether this
     * screen handles sign-in.
     */
    override fun setCommentsAuthHandlingActive(isActive: Boolean) {
        isAuthHandlingActive = isActive
        hedgehogSdkManager.isCommentsAuthHandlingActive = isActive
    }

    override fun completeCommentsAuthRequest(request: AuthRequest) =
        hedgehogSdkManager.completeAuthRequest(request)

    override fun cancelCommentsAuthRequest() =
        hedgehogSdkManager.cancelPendingAuthRequest()

    /**
     * Clears the SDK's queue first and then the local copy, so the UI no longer sees a pending
     * request.
     */
    override fun clearCommentsAuthRequests() {
        hedgehogSdkManager.clearPendingAuthRequests()
        _pendingAuthRequest.value = null
    }

    override fun consumeAuthRequest(request: AuthRequest) {
        // Clears only if the current value is still this request: if request A is consumed after B
        // has arrived, B stays pending.
        _pendingAuthRequest.compareAndSet(request, null)
    }

    override fun onCleared() {
        // The home-station job runs on the injected scope, not viewModelScope, so it is cancelled
        // by hand here; both caches are then emptied for this entry's key.
        homeStationJob?.cancel()
        articleImageGalleryRepository.clear(cacheOwnerKey)
        articleImageRepository.clear(cacheOwnerKey)
    }
}
