/*
 * initialize installs SDK callbacks that turn sign-in and display-name asks into requestAuth
 * calls. Each call suspends until the host screen collecting authRequests completes it, cancels it
 * or clears all. Completed requests answer with the profile's token or display name.
 */
package com.valroto.fts.mobile.android.hedgehog

import android.content.Context
import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.data.repository.AuthRepository
import com.valroto.fts.mobile.core.analytics.adobe.AdobeAnalyticsEventHandler
import com.valroto.fts.mobile.core.logging.TimberLoggingProvider
import com.valroto.fts.mobile.core.profile.FoxProfileProvider
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The phone app's bridge to the comments SDK: starts it once the age gate has passed and answers its
 * sign-in and display-name requests. Each request is queued as a [PendingAuthRequest] and sent on
 * [authRequests] to the screen that handles comments auth (a [com.valroto.fts.mobile.android.ui.navigation.CommentsAuthHost]);
 * that screen completes or cancels it. With no such screen active, requests are declined at once.
 */
class HedgehogSdkManager(
    private val context: Context,
    private val profileProvider: FoxProfileProvider,
    private val loggingProvider: TimberLoggingProvider,
    private val analyticsEventHandler: AdobeAnalyticsEventHandler,
) {
    /**
     * Copy-on-write: each iteration walks a snapshot, so entries that requestAuth adds or removes
     * meanwhile do not disturb it.
     */
    private val pending = CopyOnWriteArrayList<PendingAuthRequest>()
    /**
     * With subscribers present, up to eight requests can wait in the buffer before emit suspends.
     */
    private val _authRequests = MutableSharedFlow<AuthRequest>(extraBufferCapacity = 8)
    val authRequests: SharedFlow<AuthRequest> = _authRequests

    @Volatile
    var isCommentsAuthHandlingActive: Boolean = false

    private var initialized = false

    fun initialize() {
        if (initialized) return
        initialized = true
        CommentsSdk.onSignInRequested = {
            if (requestAuth(AuthRequestType.MANAGE_PROFILE_TRIGGERED)) profileProvider.getProfileToken() else null
        }
        CommentsSdk.onDisplayNameMissingCallback = {
            if (requestAuth(AuthRequestType.DISPLAY_NAME_REQUESTED)) profileProvider.displayName.orEmpty() else ""
        }
        CommentsSdk.onAnalyticsEventCallback = HedgehogAnalyticsHandler(analyticsEventHandler, loggingProvider)::onAnalyticsEvent
        CommentsSdk.errorHandler = CommentsSdk.ErrorHandler { loggingProvider.error("comments error", it) }
        CommentsSdk.initialize(context)
    }

    /** Queues a request for the auth host and waits for its answer: true when completed. */
    suspend fun requestAuth(type: AuthRequestType): Boolean {
        // Declines at once, without queuing, when no host screen is handling auth.
        if (!isCommentsAuthHandlingActive) return false
        val pendingRequest = PendingAuthRequest(AuthRequest(type = type), CompletableDeferred())
        // Queued before emitting, so a host that completes the request right away finds it in
        // pending.
        pending += pendingRequest
        _authRequests.emit(pendingRequest.request)
        return try {
            pendingRequest.result.await()
        } finally {
            // Removed in finally, so an entry leaves pending after completion or after the waiting
            // coroutine is cancelled.
            pending -= pendingRequest
        }
    }

    fun completeAuthRequest(request: AuthRequest) {
        // Completes the first pending entry whose request equals the given one. Completing an
        // entry that is already finished has no effect.
        pending.firstOrNull { it.request == request }?.result?.complete(true)
    }

    /**
     * The profile's display-name page came back to the app: the waiting display-name requests are
     * answered with the name the profile has now (none when the user left the page without one).
     */
    suspend fun onDisplayNamePageReturned() {
        // A failed refresh is logged, and the waiting display-name requests are still completed.
        runCatching { profileProvider.refreshDisplayName() }.onFailure { loggingProvider.error("display name", it) }
        pending.filter { it.request.type == AuthRequestType.DISPLAY_NAME_REQUESTED }.forEach { it.result.complete(true) }
    }

    /** Declines the oldest waiting request. */
    fun cancelPendingAuthRequest() {
        pending.firstOrNull()?.result?.complete(false)
    }

    fun clearPendingAuthRequests() {
        // Declines every waiting request. Each one leaves pending in its own requestAuth's finally
        // block.
        pending.forEach { it.result.complete(false) }
    }

    /** The host's user signed out: the comments session ends too. */
    fun onSignedOut() {
        AuthRepository.logout()
    }
}
