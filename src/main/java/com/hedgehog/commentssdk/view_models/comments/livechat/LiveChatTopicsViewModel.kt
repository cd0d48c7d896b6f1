package com.hedgehog.commentssdk.view_models.comments.livechat

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class LiveChatTopicsViewModel(
    val parentId: String,
) : ViewModel() {

    data class PendingMessage(val id: String, val isOwn: Boolean)
    /**
     * Messages waiting for the next batched flush, in arrival order.
     */
    internal val pendingBatch = mutableListOf<PendingMessage>()
    /**
     * Ids already in pendingBatch, giving a constant-time check against queuing the same message
     * twice.
     */
    internal val pendingBatchSet = mutableSetOf<String>()
    internal var batchJob: Job? = null

    // ── Blocked Users ──
    // Messages sent by blocked users are filtered out client-side.
    private val blockedObjectIds: MutableSet<String> = mutableSetOf()

    /**
     * Null means no banner is shown.
     */
    internal val _verifiedPresenceBanner = MutableStateFlow<VerifiedPresenceBanner?>(null)
    val verifiedPresenceBanner = _verifiedPresenceBanner.asStateFlow()

    data class VerifiedPresenceBanner(val userId: String, val displayName: String)

}
