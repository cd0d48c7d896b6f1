/*
 * Feeds the Int values of a snapshotFlow into a PlayerScreenHeightCollector, which updates the
 * shared Animatable player height using the metadata height state.
 */
package com.valroto.fts.mobile.android.ui.player

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.snapshotFlow
import com.valroto.fts.mobile.android.ui.screens.you.`YouScreenKt$AlertsFeed$3$1$1`

suspend fun collectPlayerScreenHeight(contentScrollState: LazyListState?, calculatedPlayerHeightPx: Animatable<Float, AnimationVector1D>, initialPlayerHeightPx: Float, finalPlayerHeightPx: Float, metadataContainerHeight: MutableFloatState) {
    // snapshotFlow emits a value only when it differs from the previous one and never completes,
    // so this suspends until its coroutine is cancelled.
    snapshotFlow(`YouScreenKt$AlertsFeed$3$1$1`(contentScrollState, 1)).collect(PlayerScreenHeightCollector(calculatedPlayerHeightPx, initialPlayerHeightPx, finalPlayerHeightPx, metadataContainerHeight))
}
