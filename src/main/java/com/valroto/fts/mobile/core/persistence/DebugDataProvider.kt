/*
 * Reads tester settings from the shared preferences DataStore, taking the latest stored snapshot
 * on each call.
 */
package com.valroto.fts.mobile.core.persistence

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.valroto.fts.mobile.core.persistence.debug.WidgetRefreshInterval
import kotlinx.coroutines.flow.first

/**
 * The testers' settings, in the app's preferences DataStore.
 */
class DebugDataProvider(private val dataStore: DataStore<Preferences>) {

    /** The widget refresh interval that was picked, else every 30 minutes. */
    suspend fun getWidgetRefreshInterval(): WidgetRefreshInterval =
        dataStore.data.first()[WIDGET_REFRESH_INTERVAL_KEY]?.let { WidgetRefreshInterval.valueOf(it) }
            ?: WidgetRefreshInterval.THIRTY_MINUTES

    companion object {
        /**
         * Stores the interval's enum name. valueOf throws for a name that no constant has, so
         * renaming a constant breaks stored values.
         */
        val WIDGET_REFRESH_INTERVAL_KEY = stringPreferencesKey("widget_refresh_interval")
    }
}
