/*
 * Lifecycle pause-or-dispose result that, when the lifecycle pauses or the effect leaves
 * composition, has the tracker state flush pending linger data through onLinger, which takes a
 * tracking item and a Double.
 */
package com.valroto.fts.mobile.android.ui.common.shelves.socialcard

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope

internal class SocialFeedViewPortionTrackerEffect1(scope : LifecycleResumePauseEffectScope,private val trackerState : SocialFeedViewPortionTrackerState,private val onLinger : Function2<SocialCardTrackingItem, Double, Unit>,) : LifecyclePauseOrDisposeEffectResult {
    override fun runPauseOrOnDisposeEffect() {
        trackerState.flushPendingLinger(onLinger)
    }
}
