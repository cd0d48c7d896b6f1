/*
 * Keeps the comments session in three places at once: the UserAuthData object in ObjectManager,
 * its JSON copy in SecureStorage, and the state flows the UI observes. Every getter reads the
 * ObjectManager copy on each call. restore reads the stored copy back at start-up and must run
 * before initialize, which needs the tenant path restore sets. Every new session goes through
 * setAuthData, which keeps the three copies in step and reconnects the sockets when the user
 * changes. logout clears all three.
 */
package com.hedgehog.commentssdk.data.repository

import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.LoginTriggerSource
import com.hedgehog.commentssdk.data.api.ApiClient
import com.hedgehog.commentssdk.data.api.SocketsService
import com.hedgehog.commentssdk.data.api.jsonParser
import com.hedgehog.commentssdk.data.api.request_data.LoginRequestBody
import com.hedgehog.commentssdk.data.domain.ClientConfig
import com.hedgehog.commentssdk.data.domain.UserAuthData
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import com.hedgehog.commentssdk.data.storage.SecureStorage
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.HttpException

/**
 * The comments session. Sign-in is the host's: [login] asks it through CommentsSdk.onSignInRequested
 * for a token, then opens a session with the comments server, which answers the user's [UserAuthData].
 */
object AuthRepository {
    /**
     * Key of both the cached UserAuthData object and its stored JSON.
     */
    private const val AUTH_DATA_ID = "user_auth_data"

    /**
     * Set by restore to a config holding only the tenant path, then replaced by the server's
     * config in initialize.
     */
    var config: ClientConfig? = null
        private set
    /**
     * Set only after a successful load, so a failed initialize leaves it false and the next call
     * tries again.
     */
    private var configLoaded = false
    /**
     * Makes concurrent initialize calls wait for the first one, so the config is fetched once.
     */
    private val initMutex = Mutex()

    private val _isAuthenticatedFlow = MutableStateFlow(false)
    val isAuthenticatedFlow: StateFlow<Boolean> = _isAuthenticatedFlow

    private val _hasDisplayName = MutableStateFlow(false)
    val hasDisplayName: StateFlow<Boolean> = _hasDisplayName

    /**
     * The one buffered slot lets tryEmit from the non-suspending setAuthData succeed while a
     * collector is still handling the previous switch; with no collector the emission is dropped.
     */
    private val _accountSwitched = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    /** Emits when another user signs in in place of the previous one. */
    val accountSwitched: SharedFlow<Unit> = _accountSwitched

    /**
     * Read afresh from ObjectManager on each access, so token, isModerator and currentUserId
     * follow the latest object added there.
     */
    private val authData: UserAuthData? get() = ObjectManager.get<UserAuthData>(AUTH_DATA_ID)

    internal val token: String? get() = authData?.token
    private val _isAnonymous = MutableStateFlow(false)
    val isAnonymous: StateFlow<Boolean> = _isAnonymous

    fun isModerator(): Boolean = authData?.moderator == true

    /**
     * True for anonymous sessions too, as long as they carry a token.
     */
    fun isAuthenticated(): Boolean = token != null

    fun currentUserId(): String? = authData?.userId

    /** The stored session and a first config naming [tenantPath], until [initialize] loads the full one. */
    internal fun restore(tenantPath: String) {
        // Keeps a config that is already set, so calling restore again does not discard a loaded
        // one.
        if (config == null) config = ClientConfig(tenantPath = tenantPath)
        // Stored JSON that no longer decodes is ignored and the user starts signed out. With no
        // session cached yet, the previous user id is null, so a restored user reconnects the
        // sockets but does not count as an account switch.
        SecureStorage.getString(AUTH_DATA_ID)
            ?.let { runCatching { jsonParser.decodeFromString(UserAuthData.serializer(), it) }.getOrNull() }
            ?.let { setAuthData(it) }
    }

    /** Loads the tenant's config from the server, once. */
    suspend fun initialize() = initMutex.withLock {
        if (configLoaded) return@withLock
        // Depends on restore having set the config's tenant path.
        val tenantPath = config?.tenantPath ?: throw IllegalStateException("SDK not initialized. Call CommentsSdk.initialize() first.")
        val response = ApiClient.unauthedInstance.getClientConfig(tenantPath)
        // A non-2xx answer throws before configLoaded is set.
        if (!response.isSuccessful) throw HttpException(response)
        // An empty body keeps the restore-time config yet still marks the config as loaded.
        response.body()?.value?.let {
            config = it
            ObjectManager.addObject(it)
        }
        configLoaded = true
    }

    /**
     * Signs in through the host unless a non-anonymous session exists, and sets [displayName] when
     * given. False when the host declined or the server refused.
     */
    suspend fun login(displayName: String? = null, source: LoginTriggerSource): Boolean {
        // A signed-in, non-anonymous user skips the host and logs in with a null token, e.g. only
        // to set the display name. An anonymous or signed-out user needs a token from the host,
        // and a null token from the host ends with false.
        val hostToken = if (isAuthenticated() && !isAnonymous.value) null else CommentsSdk.onSignInRequested(source) ?: return false
        val response = ApiClient.instance.login(LoginRequestBody(hostToken, displayName))
        // A failed or empty answer gives false and leaves the current session as it was.
        val data = response.body()?.value ?: return false
        setAuthData(data)
        return true
    }

    /** Ends the session, e.g. when the host's user signs out. */
    fun logout() {
        // Removes the cached object under the full id that ObjectManager builds from the key and
        // the type's simple name; the null stored value then deletes the key.
        ObjectManager.objects.remove(ObjectManager.objectIdBuilder.buildFullIdFromIdAndType(AUTH_DATA_ID, UserAuthData::class.simpleName!!))
        SecureStorage.putString(AUTH_DATA_ID, null)
        _isAuthenticatedFlow.value = false
        _isAnonymous.value = false
        _hasDisplayName.value = false
        // Emits no accountSwitched. After logout the previous user id is null, so the next sign-in
        // does not count as a switch either.
        SocketsService.disconnect()
    }

    private fun setAuthData(data: UserAuthData) {
        // Read before the new object replaces the cached one.
        val previousUserId = currentUserId()
        ObjectManager.addObject(data)
        SecureStorage.putString(AUTH_DATA_ID, jsonParser.encodeToString(UserAuthData.serializer(), data))
        _hasDisplayName.value = data.displayName.isNotBlank()
        _isAnonymous.value = data.anonymous
        // Authentication follows the token alone, so an anonymous session with a token counts as
        // signed in.
        _isAuthenticatedFlow.value = data.token != null
        // The same user again, e.g. after a display-name change, causes no reconnect. A different
        // user reconnects the sockets, and only a replaced user, not a first sign-in, emits
        // accountSwitched.
        if (previousUserId != data.userId) {
            SocketsService.reconnectNow()
            if (previousUserId != null) _accountSwitched.tryEmit(Unit)
        }
    }
}
