/*
 * Reads and writes user settings in the shared preferences DataStore; each read takes the current
 * snapshot.
 */
package com.valroto.fts.mobile.core.persistence

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first

/**
 * The user's app settings.
 */
interface SettingsData {
    suspend fun getNotificationsEnabled(): Boolean
}

/**
 * Keeps the settings in the app's preferences DataStore.
 */
class SettingsDataProvider(private val dataStore: DataStore<Preferences>) : SettingsData {
    /**
     * An unset key reads as false, so notifications count as off until they are set.
     */
    override suspend fun getNotificationsEnabled(): Boolean = dataStore.data.first()[NOTIFICATIONS_ENABLED_KEY] ?: false

    suspend fun setNotificationsEnabled(enabled: Boolean) {
        dataStore.edit { it[NOTIFICATIONS_ENABLED_KEY] = enabled }
    }

    /** Whether the OS notification prompt was shown; records that it is shown from now on. */
    suspend fun takeNotificationPromptShown(): Boolean {
        var shown = false
        // The read and the write happen inside one atomic edit, so of two racing callers only one
        // sees false. The first call returns false and every later one returns true.
        dataStore.edit {
            shown = it[NOTIFICATION_PROMPT_SHOWN_KEY] ?: false
            it[NOTIFICATION_PROMPT_SHOWN_KEY] = true
        }
        return shown
    }

    companion object {
        /**
         * These key names are what the DataStore file holds; renaming one loses the stored values.
         */
        val NOTIFICATIONS_ENABLED_KEY = booleanPreferencesKey("notifications_enabled")
        val NOTIFICATION_PROMPT_SHOWN_KEY = booleanPreferencesKey("notification_prompt_shown")
    }
}
