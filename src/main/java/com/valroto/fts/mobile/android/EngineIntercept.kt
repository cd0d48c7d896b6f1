/*
 * Fetches the age access result and records it on the delegate. If the age is blocked, it reports
 * the block and stops. If allowed, it wires up the activity's listeners, reports the pass, and
 * replays any resume work that arrived while the check was running.
 */
package com.valroto.fts.mobile.android

import android.os.Bundle
import com.valroto.fts.mobile.android.compliance.AgeAccessResult

/**
 * Runs the age check before anything else: a blocked age range gets [onAgeGateBlocked] and no more;
 * an allowed one registers the activity's listeners, gets [onAgeGatePassed], and the resume work that
 * waited for the check runs now.
 */
internal suspend fun handleEngineIntercept(
    delegate: MainActivityDelegate,
    activity: MainActivity,
    onAgeGateBlocked: () -> Unit,
    tokenManagerUpdateListener: MainActivity,
    sessionLengthExceededListener: MainActivity,
    onAgeGatePassed: () -> Unit,
    bundle: Bundle?,
) {
    val result = delegate.ageRestrictionsManager.fetchAccessResult(activity)
    delegate.isAgeGateAllowed = result == AgeAccessResult.Allowed.INSTANCE
    // The check is marked complete on both outcomes, blocked or allowed.
    delegate.isAgeCheckComplete = true
    if (!delegate.isAgeGateAllowed) {
        onAgeGateBlocked()
        return
    }
    delegate.tokenManagerListener.setOnTokenManagerUpdateListener(tokenManagerUpdateListener)
    delegate.sessionLengthTracker.onMinSessionLengthExceededListener = sessionLengthExceededListener
    onAgeGatePassed()
    if (delegate.pendingResume) {
        // Cleared before the work runs, so the deferred resume work runs only once.
        delegate.pendingResume = false
        delegate.doResumeWork()
    }
}
