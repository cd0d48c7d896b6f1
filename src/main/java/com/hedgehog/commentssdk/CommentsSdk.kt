/*
 * Holds the SDK's process-wide state: the server addresses, the style, a shared IO coroutine
 * scope, the host's callbacks, and the notification and avatar flows the host observes. initialize
 * must run before anything reads apiUrl, because ApiClient builds its clients from it lazily.
 * initialize also sets up storage, the session, the foreground observer and the sockets. Work
 * launched here on scope catches its exceptions and passes them to errorHandler.
 */
package com.hedgehog.commentssdk

import android.content.Context
import android.os.Build
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import com.hedgehog.commentssdk.data.api.AppForegroundMonitor
import com.hedgehog.commentssdk.data.api.SocketsService
import com.hedgehog.commentssdk.data.api.UnauthedSocketService
import com.hedgehog.commentssdk.data.domain.SdkStyle
import com.hedgehog.commentssdk.data.domain.User
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import com.hedgehog.commentssdk.data.repository.AuthRepository
import com.hedgehog.commentssdk.data.repository.NotificationsRepository
import com.hedgehog.commentssdk.data.repository.ReactionsRepository
import com.hedgehog.commentssdk.data.storage.SecureStorage
import com.hedgehog.commentssdk.recsys.RecsysCollectionGating
import com.hedgehog.commentssdk.recsys.RecsysEventBatcher
import com.hedgehog.commentssdk.recsys.RecsysEventKind
import com.hedgehog.commentssdk.recsys.RecsysEventPayload
import com.hedgehog.commentssdk.recsys.RecsysTargetKind
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The comments SDK's entry point for the host app: [initialize] it once with the comments server's
 * addresses, then set the callbacks through which the SDK asks the host to sign in, asks for a display
 * name, reports analytics events and errors.
 */
object CommentsSdk {
    /** Gets the errors that the SDK's screens and repositories catch. */
    fun interface ErrorHandler {
        fun handleException(throwable: Throwable)
    }

    /**
     * Empty until initialize sets them. ApiClient reads apiUrl when it first builds its clients,
     * so initialize has to come first.
     */
    internal var apiUrl: String = ""
        private set
    internal var socketUrl: String = ""
        private set
    var style: SdkStyle = SdkStyle.FOX_LOCAL
        private set

    /**
     * SupervisorJob keeps one failed child from cancelling the others. The scope itself is not
     * cancelled anywhere in this object.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Locale and screen metrics captured by initialize and attached to every recsys event. Before
     * initialize it is null, so those event fields are null too.
     */
    private var fingerprint: RecsysCollectionGating.Fingerprint? = null

    var onAnalyticsEventCallback: ((AnalyticsEvent) -> Unit)? = null

    /** Asks the host to sign the user in; answers the host's token for the comments server, null when declined. */
    var onSignInRequested: suspend (LoginTriggerSource) -> String? = { null }

    /** Asks the host for a display name; a blank answer cancels what needed it. */
    var onDisplayNameMissingCallback: suspend () -> String = { "" }

    /**
     * Logs by default. The host can replace it to send errors somewhere else.
     */
    var errorHandler: ErrorHandler = ErrorHandler { Log.e("CommentsSdk", "comments error", it) }

    private val _hasUnreadNotifications = MutableStateFlow(false)
    val hasUnreadNotifications: StateFlow<Boolean> = _hasUnreadNotifications

    private val _unreadNotificationCount = MutableStateFlow(0)
    val unreadNotificationCount: StateFlow<Int> = _unreadNotificationCount

    private val _currentUserAvatarUrl = MutableStateFlow<String?>(null)
    /** The signed-in user's avatar image, for the host's own profile views. */
    val currentUserAvatarUrl: StateFlow<String?> = _currentUserAvatarUrl

    /**
     * Sets the SDK up: [apiUrl] and [socketUrl] are the comments server's REST and socket addresses,
     * [tenantPath] names the host's tenant there. Restores a stored session, loads the tenant's config,
     * connects the sockets and follows the app's foreground state. Call on the main thread.
     */
    fun initialize(
        context: Context,
        apiUrl: String = context.getString(R.string.comments_api_url),
        socketUrl: String = context.getString(R.string.comments_socket_url),
        tenantPath: String = context.getString(R.string.comments_tenant_path),
        style: SdkStyle = SdkStyle.FOX_LOCAL,
    ) {
        this.apiUrl = apiUrl
        this.socketUrl = socketUrl
        this.style = style
        SecureStorage.initialize(context.applicationContext)
        val metrics = context.resources.displayMetrics
        // A 1080 by 1920 screen at density 2.625 gives every event viewport 1080 by 1920 and
        // screen_dpr 2.625.
        fingerprint = RecsysCollectionGating.Fingerprint(
            Locale.getDefault().toLanguageTag(), metrics.widthPixels, metrics.heightPixels, metrics.density.toDouble(),
        )
        AuthRepository.restore(tenantPath)
        // The flag stops repeated initialize calls from adding the observer twice, which would
        // report each foreground change twice.
        if (!AppForegroundMonitor.installed) {
            AppForegroundMonitor.installed = true
            ProcessLifecycleOwner.get().lifecycle.addObserver(AppForegroundMonitor)
        }
        // The config and reaction manifest load off the main thread. The batcher starts only if a
        // config was loaded, and it uses that config's tenant.
        scope.launch {
            try {
                AuthRepository.initialize()
                AuthRepository.config?.let { RecsysEventBatcher.start(scope, it.tenant) }
                ReactionsRepository.fetchManifest()
            } catch (e: Exception) {
                errorHandler.handleException(e)
            }
        }
        // The sockets connect right away and do not wait for the config load launched above.
        UnauthedSocketService.connect()
        SocketsService.connect()
        refreshNotifications()
    }

    /** Asks the host to sign the user in, e.g. when a signed-out user taps a blocked input. */
    fun requestSignIn(postId: String) {
        // Launched on the IO scope because login suspends while the host answers the sign-in
        // request.
        scope.launch { AuthRepository.login(source = LoginTriggerSource.COMMENTS) }
    }

    /** Sets [currentUserAvatarUrl] from the signed-in user's cached profile photo. */
    fun refreshCurrentUserAvatarUrl() {
        val user = AuthRepository.currentUserId()?.let { ObjectManager.get<User>(it) }
        // The URL is apiUrl, then "avatars/", then the photo value. No signed-in user, no cached
        // User, or no photo each give null.
        _currentUserAvatarUrl.value = user?.profilePhoto?.let { "${apiUrl}avatars/$it" }
    }

    /** Queues a recommendation-system event for the socket's next batch. */
    fun recordRecsysEvent(kind: RecsysEventKind, targetKind: RecsysTargetKind, targetId: String, parentId: String?) {
        // Read once, so the whole payload uses one fingerprint. Before initialize, every device
        // field is null.
        val device = fingerprint
        val payload = RecsysEventPayload(
            kind = kind.wireName,
            target_kind = targetKind.wireName,
            target_id = targetId,
            parent_id = parentId,
            user_agent = "CommentsSdk Android ${Build.VERSION.RELEASE}",
            locale = device?.locale,
            viewport_width = device?.viewportWidth,
            viewport_height = device?.viewportHeight,
            screen_dpr = device?.screenDpr,
        )
        // Recording is launched on the IO scope, so the caller does not wait for the batcher.
        scope.launch { RecsysEventBatcher.record(payload) }
    }

    /** Back in the foreground: reconnects the sockets and refreshes the unread notifications. */
    fun resetSdk() {
        UnauthedSocketService.connect()
        SocketsService.connect()
        refreshNotifications()
    }

    /** In the background: drops the socket connections until [resetSdk]. */
    fun pauseSdk() {
        // Only the sockets are dropped; the scope and any work already running on it go on.
        UnauthedSocketService.disconnect()
        SocketsService.disconnect()
    }

    /** Reloads [hasUnreadNotifications] and [unreadNotificationCount] for the signed-in user. */
    fun refreshNotifications() {
        // When signed out, both values are cleared at once, with no server call.
        if (!AuthRepository.isAuthenticated()) {
            _hasUnreadNotifications.value = false
            _unreadNotificationCount.value = 0
            return
        }
        scope.launch {
            try {
                // A null answer from either call counts as nothing unread: false and 0.
                _hasUnreadNotifications.value = NotificationsRepository.hasUnread() == true
                _unreadNotificationCount.value = NotificationsRepository.getUnreadCount() ?: 0
            } catch (e: Exception) {
                errorHandler.handleException(e)
            }
        }
    }
}
