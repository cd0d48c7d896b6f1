/*
 * Defines the contract the live blog routes use to switch comments auth handling on and off and to
 * act on the pending request.
 */
package com.valroto.fts.mobile.android.ui.navigation

import com.valroto.fts.mobile.android.hedgehog.AuthRequest
import kotlinx.coroutines.flow.StateFlow

/**
 * Exposes the pending comments auth request as state and lets callers complete, consume, cancel or
 * clear it.
 */
interface CommentsAuthHost {
    /**
     * Null while no request is pending.
     */
    val pendingAuthRequest: StateFlow<AuthRequest?>

    /**
     * The routes set this to true on entering composition and to false on leaving it.
     */
    fun setCommentsAuthHandlingActive(isActive: Boolean)

    fun completeCommentsAuthRequest(request: AuthRequest)

    fun cancelCommentsAuthRequest()

    fun consumeAuthRequest(request: AuthRequest)

    fun clearCommentsAuthRequests()
}
