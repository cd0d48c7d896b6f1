/*
 * Keeps feature flag overrides as one JSON-encoded string map under a single key in a Preferences
 * DataStore file. Readers get the map parsed again on each emission. Each write reads, changes and
 * re-encodes that map inside one DataStore edit, so edits to different flags run one after another
 * and don't overwrite each other. IO failures on write are logged, not thrown, and a corrupted
 * file is replaced with empty preferences.
 */
package com.valroto.fts.mobile.core.persistence

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import com.valroto.fts.mobile.core.logging.TimberLoggingProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class FeatureFlagOverrideDataProvider(
    context: Context,
    private val gson: Gson,
    private val loggingProvider: TimberLoggingProvider,
) : FeatureFlagOverrideData {
    /**
     * The dataStore is created per provider instance, and DataStore allows only one active
     * instance per file in a process, so this class should be constructed once.
     */
    private val dataStore: DataStore<Preferences> =
        PreferenceDataStoreFactory.create(
            corruptionHandler = ReplaceFileCorruptionHandler(
                produceNewData = { emptyPreferences() }
            ),
            scope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
            produceFile = { context.preferencesDataStoreFile("feature_flag_overrides") }
        )

    /**
     * The TypeToken keeps the generic Map<String, String> type, so Gson returns string values
     * rather than an untyped map.
     */
    private val mapType = object : TypeToken<Map<String, String>>() {}.type

    // Blank, unparsable or null JSON yields an empty map
    private fun toOverrideMap(json: String?): Map<String, String> {
        if (json.isNullOrBlank()) return emptyMap()
        return try {
            // A malformed stored value is dropped without any error, so the next setOverride
            // starts from an empty map and replaces it.
            gson.fromJson<Map<String, String>>(json, mapType) ?: emptyMap()
        } catch (e: Exception) {
            emptyMap()
        }
    }

    /**
     * A missing key emits an empty map.
     */
    override fun subscribeToOverrides(): Flow<Map<String, String>> =
        dataStore.data.map { preferences -> toOverrideMap(preferences[OVERRIDES_KEY]) }

    override suspend fun setOverride(flagName: String, value: String) {
        try {
            dataStore.edit { preferences ->
                val existingMap = toOverrideMap(preferences[OVERRIDES_KEY]).toMutableMap()

                // Setting an existing flag replaces its value; for example, {"a":"1"} followed by
                // setOverride("a","2") stores {"a":"2"}.
                existingMap[flagName] = value
                preferences[OVERRIDES_KEY] = gson.toJson(existingMap)
            }
        } catch (e: IOException) {
            loggingProvider.error(throwable = e)
        }
    }

    override suspend fun clearOverride(flagName: String) {
        try {
            dataStore.edit { preferences ->
                val existingMap = preferences[OVERRIDES_KEY]?.let { json ->
                    gson.toJson(
                        toOverrideMap(json)
                            .toMutableMap()
                            .apply { this.remove(flagName) }
                    )
                }

                // Nothing is written when no overrides are stored. Removing the last flag stores
                // "{}" rather than deleting the key.
                if (existingMap != null) {
                    preferences[OVERRIDES_KEY] = existingMap
                }
            }
        } catch (e: IOException) {
            loggingProvider.error(throwable = e)
        }
    }

    override suspend fun clearAllOverrides() {
        try {
            // Deleting the key makes subscribers receive an empty map.
            dataStore.edit { preferences ->
                preferences.remove(OVERRIDES_KEY)
            }
        } catch (e: IOException) {
            // Log error
            loggingProvider.error(throwable = e)
        }
    }

    companion object {
        private val OVERRIDES_KEY = stringPreferencesKey("feature_flag_overrides")
    }
}
