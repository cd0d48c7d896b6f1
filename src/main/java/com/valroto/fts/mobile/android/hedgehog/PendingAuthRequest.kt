package com.valroto.fts.mobile.android.hedgehog

import kotlinx.coroutines.CompletableDeferred

/**
 * Execution payload paired with each [AuthRequest].
 */
data class PendingAuthRequest(
    val request: AuthRequest,
    val result: CompletableDeferred<Boolean>,
)
