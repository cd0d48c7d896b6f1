package com.valroto.fts.mobile.core.cloud

import com.valroto.fts.mobile.android.utils.SessionTracker
import com.valroto.fts.mobile.core.cloud.flags.FeatureFlag
import timber.log.Timber

/**
 * The remote feature flags and settings the app reads.
 */
interface CloudProvider {
    /** The flag's value; a provider with no remote value answers the app's default. */
    fun getBooleanFeatureFlag(featureFlag: FeatureFlag): Boolean = featureFlag.defaultValue

    /** Reports a page view of the session [sessionTracker] times, for audience measurement (logged). */
    fun sendComscoreSessionView(sessionTracker: SessionTracker) {
        Timber.d("Comscore session view after ${sessionTracker.elapsedSeconds} s")
    }
}
