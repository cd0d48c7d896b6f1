/*
 * Reads the page-test history from a Preferences DataStore, where it is kept as one comma-joined
 * string under a single key. Each call takes the current snapshot and splits it back into a list.
 * I/O failures are logged and treated as no history.
 */
package com.valroto.fts.mobile.core.persistence

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.valroto.fts.mobile.core.logging.TimberLoggingProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import java.io.IOException

class ExperimentHistoryProvider constructor(
    private val dataStore: DataStore<Preferences>,
    private val loggingProvider: TimberLoggingProvider,
    private val appScope: CoroutineScope
) : ExperimentHistoryData {

    override suspend fun getPageTestHistory(): List<String> {
        return try {
            // For example, "a,,b," yields [a, b], and a missing key gives an empty list.
            dataStore.data.first()[PAGE_TEST_HISTORY_KEY]?.split(",")?.filter { it.isNotEmpty() } ?: emptyList()
        } catch (e: IOException) {
            loggingProvider.error(exception = e)
            emptyList()
        }
    }

    companion object {
        val PAGE_TEST_HISTORY_KEY = stringPreferencesKey("page_test_history")
    }
}
