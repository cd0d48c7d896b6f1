package com.valroto.fts.mobile.android.hedgehog

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * The app's side of the comments SDK: the SDK's requests for sign-in or a display name wait here
 * until the screen on top (a [com.valroto.fts.mobile.android.ui.navigation.CommentsAuthHost])
 * completes or cancels them.
 */
class HedgehogSdkManager {
    private val pending = ArrayDeque<PendingAuthRequest>()
    private val _authRequests = MutableSharedFlow<AuthRequest>(extraBufferCapacity = 1)
    val authRequests: SharedFlow<AuthRequest> = _authRequests.asSharedFlow()

    /** Whether a screen handles the requests now; with none, a request is refused at once. */
    @Volatile
    var isCommentsAuthHandlingActive: Boolean = false

    /** Asks the screen on top for [type]; true once it is done, false if cancelled. */
    suspend fun requestAuth(type: AuthRequestType): Boolean {
        if (!isCommentsAuthHandlingActive) return false
        val pendingRequest = PendingAuthRequest(AuthRequest(type = type), CompletableDeferred())
        synchronized(pending) { pending.addLast(pendingRequest) }
        _authRequests.emit(pendingRequest.request)
        return pendingRequest.result.await()
    }

    fun completeAuthRequest(request: AuthRequest) {
        synchronized(pending) { pending.firstOrNull { it.request.id == request.id }?.also { pending.remove(it) } }
            ?.result?.complete(true)
    }

    fun cancelPendingAuthRequest() {
        synchronized(pending) { pending.removeFirstOrNull() }?.result?.complete(false)
    }

    fun clearPendingAuthRequests() {
        synchronized(pending) { pending.toList().also { pending.clear() } }.forEach { it.result.complete(false) }
    }
}
