/*
 * Serves flags from Firebase Remote Config. Construction registers every FeatureFlag default and
 * starts one fetch-and-activate, whose completion bumps a counter and calls the registered
 * listeners. The counter feeds featureFlagUpdates and lets listeners added later be called at
 * once.
 */
package com.valroto.fts.mobile.core.cloud

import com.valroto.fts.mobile.android.ui.viewmodels.main.MainViewModel
import com.valroto.fts.mobile.core.cloud.flags.FeatureFlag
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/**
 * The flags from Firebase Remote Config, with each [FeatureFlag]'s default until a fetch brings
 * the remote value. Fetching starts at construction; listeners hear once it has completed.
 */
class FirebaseCloudProvider(
    private val remoteConfig: FirebaseRemoteConfig,
    private val gson: Gson,
) : CloudProvider {
    /**
     * Counts completed fetches, failed ones too, since the completion listener fires either way.
     */
    private val fetches = MutableStateFlow(0)
    private val listeners = mutableListOf<MainViewModel>()

    init {
        remoteConfig.setDefaultsAsync(FeatureFlag.entries.associate { it.value to it.defaultValue })
        remoteConfig.fetchAndActivate().addOnCompleteListener {
            fetches.value++
            listeners.forEach { it.onFetchAndActivateCompleted() }
        }
    }

    /**
     * A StateFlow emits its current value first, so collectors get one Unit at start and one per
     * completion.
     */
    override val featureFlagUpdates: Flow<Unit> = fetches.map { }

    override fun getBooleanFeatureFlag(featureFlag: FeatureFlag): Boolean = remoteConfig.getBoolean(featureFlag.value)

    override fun getStringFeatureFlag(featureFlag: FeatureFlag): String? = getStringFeatureFlag(featureFlag.value)

    /**
     * Remote Config gives an empty string for a key with no value; that becomes null.
     */
    override fun getStringFeatureFlag(name: String): String? = remoteConfig.getString(name).takeIf { it.isNotEmpty() }

    override fun getAllFeatureFlags(): LinkedHashMap<String, Any> =
        remoteConfig.all.mapValuesTo(LinkedHashMap()) { it.value.asString() }

    override fun addFetchAndActivateCompletedListener(listener: MainViewModel) {
        listeners += listener
        if (fetches.value > 0) listener.onFetchAndActivateCompleted()
    }

    override fun <T : Any> getObjectFeatureFlag(featureFlag: FeatureFlag, clazz: Class<T>): T? =
        try {
            // An absent flag reaches Gson as null and yields null; only malformed JSON is caught.
            gson.fromJson(getStringFeatureFlag(featureFlag), clazz)
        } catch (e: JsonSyntaxException) {
            null
        }
}
