/*
 * Resolves feature flag values from a map of locally stored overrides first, falling back to the
 * delegate when a key is absent. The map is collected eagerly in the given scope into a StateFlow,
 * so every getter reads its latest value synchronously without suspending. Update notifications
 * combine both sources so observers know to re-read.
 */
package com.valroto.fts.mobile.core.cloud

import com.valroto.fts.mobile.android.ui.viewmodels.main.MainViewModel
import com.valroto.fts.mobile.core.cloud.flags.FeatureFlag
import com.valroto.fts.mobile.core.persistence.FeatureFlagOverrideData
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn

/**
 * A [CloudProvider] that wraps a [FirebaseCloudProvider] and lets locally stored flag overrides
 * take precedence over the values it provides.
 */
class OverridableCloudProvider(
    overrideData: FeatureFlagOverrideData,
    private val delegate: FirebaseCloudProvider,
    private val gson: Gson,
    coroutineScope: CoroutineScope,
) : CloudProvider {

    /**
     * Until subscribeToOverrides first emits, the value is an empty map, so early reads all fall
     * through to the delegate.
     */
    private val overrides: StateFlow<Map<String, String>> =
        overrideData.subscribeToOverrides().stateIn(
            scope = coroutineScope,
            started = SharingStarted.Eagerly,
            initialValue = emptyMap(),
        )

    // Emits whenever either the remote flags or the local overrides change.
    override val featureFlagUpdates: Flow<Unit> =
        merge(
            delegate.featureFlagUpdates,
            overrides.map { },
        ).shareIn(
            coroutineScope,
            SharingStarted.Eagerly,
            replay = 1,
        )

    /**
     * A value other than exactly "true" or "false" becomes null, so the delegate answers instead;
     * for example "TRUE" or "1" is ignored.
     */
    override fun getBooleanFeatureFlag(featureFlag: FeatureFlag): Boolean =
        overrides.value[featureFlag.value]?.toBooleanStrictOrNull()
            ?: delegate.getBooleanFeatureFlag(featureFlag)

    override fun getStringFeatureFlag(featureFlag: FeatureFlag): String? =
        overrides.value[featureFlag.value] ?: delegate.getStringFeatureFlag(featureFlag)

    /**
     * Uses the raw name as the key, the same key space as featureFlag.value in the other overload.
     */
    override fun getStringFeatureFlag(name: String): String? =
        overrides.value[name] ?: delegate.getStringFeatureFlag(name)

    /**
     * Overrides are not merged in here, so this map shows only the delegate's values.
     */
    override fun getAllFeatureFlags(): LinkedHashMap<String, Any> =
        delegate.getAllFeatureFlags()

    override fun addFetchAndActivateCompletedListener(listener: MainViewModel) {
        delegate.addFetchAndActivateCompletedListener(listener)
    }

    override fun <T : Any> getObjectFeatureFlag(featureFlag: FeatureFlag, clazz: Class<T>): T? =
        try {
            // Reads through the override-aware lookup, so an overridden JSON string replaces the
            // remote one. Malformed JSON yields null rather than falling back to the delegate's
            // value.
            gson.fromJson(getStringFeatureFlag(featureFlag), clazz)
        } catch (e: JsonSyntaxException) {
            null
        }
}
