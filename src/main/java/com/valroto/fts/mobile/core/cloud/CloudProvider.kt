package com.valroto.fts.mobile.core.cloud

import com.valroto.fts.mobile.android.ui.viewmodels.main.MainViewModel
import com.valroto.fts.mobile.core.cloud.flags.FeatureFlag
import kotlinx.coroutines.flow.Flow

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

    fun <T : Any> getObjectFeatureFlag(featureFlag: FeatureFlag, clazz: Class<T>): T?
}
