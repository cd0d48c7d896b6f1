/*
 * Declares how the app reads remote flags: typed getters by FeatureFlag or raw name, a dump of all
 * values, a change stream and a listener for completed fetches.
 */
package com.valroto.fts.mobile.core.cloud

import com.valroto.fts.mobile.android.ui.viewmodels.main.MainViewModel
import com.valroto.fts.mobile.android.utils.SessionTracker
import com.valroto.fts.mobile.core.cloud.flags.FeatureFlag
import kotlinx.coroutines.flow.Flow
import timber.log.Timber

/**
 * The remote feature flags and settings the app reads.
 */
interface CloudProvider {
    /** Emits whenever the flags may have changed. */
    val featureFlagUpdates: Flow<Unit>

    fun getBooleanFeatureFlag(featureFlag: FeatureFlag): Boolean

    fun getStringFeatureFlag(featureFlag: FeatureFlag): String?

    fun getStringFeatureFlag(name: String): String?

    fun getAllFeatureFlags(): LinkedHashMap<String, Any>

    fun addFetchAndActivateCompletedListener(listener: MainViewModel)

    /**
     * Returns null where no object of clazz can be made from the flag.
     */
    fun <T : Any> getObjectFeatureFlag(featureFlag: FeatureFlag, clazz: Class<T>): T?

    /** Reports a page view of the session [sessionTracker] times, for audience measurement (logged). */
    fun sendComscoreSessionView(sessionTracker: SessionTracker) {
        // The default body only logs the elapsed seconds; nothing is sent unless an implementation
        // overrides it.
        Timber.d("Comscore session view after ${sessionTracker.elapsedSeconds} s")
    }
}
