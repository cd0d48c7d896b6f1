/*
 * Collects a snapshotFlow built from the AnchoredDraggableState, using a collector built from the
 * optional dismiss callback. Because snapshotFlow never completes, the call suspends until its
 * coroutine is cancelled.
 */
package com.valroto.fts.mobile.android.ui.player

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.`AnchoredDraggableState$progress$2`
import androidx.compose.runtime.snapshotFlow
import com.valroto.fts.mobile.android.`MainActivity$onCreate$3$4$2`

suspend fun collectPlayerScreenProgress(state: AnchoredDraggableState<*>, onDismissMiniPlayerInternal: (() -> Unit)?) {
    snapshotFlow(`AnchoredDraggableState$progress$2`(state, 4)).collect(`MainActivity$onCreate$3$4$2`(onDismissMiniPlayerInternal, 4))
}
