/*
 * Passes each value to the downstream collector only after a step chosen by classId. Branches 0
 * and 1 forward the value only if it matches, and branches 2 to 4 read a preference key, applying
 * a default where one is given. The other branches forward non-null strings, contact IDs or
 * contact updates. A null result is dropped, except in branch 3, which emits it directly.
 */
package com.urbanairship.remotedata

import com.valroto.fts.mobile.android.ScrollActionSource.ScrollAction
import com.valroto.fts.mobile.android.ScrollActionSource.ScrollAction.TriggerScrollUp
import com.valroto.fts.mobile.core.common.ThemeSelection
import com.valroto.fts.mobile.core.persistence.ConfigDataProvider
import com.valroto.fts.mobile.core.persistence.DebugDataProvider
import com.valroto.fts.mobile.core.persistence.SettingsProvider
import com.valroto.fts.mobile.core.persistence.debug.WidgetType
import com.urbanairship.contacts.ContactIdUpdate
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.MutablePreferences

class PayloadFlowFilterCollector(
    val downstream: FlowCollector<Any?>,
    val classId: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {

        val result: Any? = when (classId) {
            // A pair whose second element is anything other than NEW_DATA becomes null and is
            // dropped at the end.
            0 ->
                (value as Pair<*, *>).takeIf { it.second == RemoteDataProvider.RefreshResult.NEW_DATA }
            // A missing onboarding flag defaults to true, so this branch emits for every value.
            2 -> (value as MutablePreferences)[ConfigDataProvider.SHOULD_SHOW_ONBOARDING_WIDGET_KEY] ?: true
            3 -> {
                // A missing default widget is passed on as null
                downstream.emit((value as MutablePreferences)[DebugDataProvider.DEFAULT_WIDGET_KEY]?.let { WidgetType.valueOf(it) })
                // Returning here skips the null check at the end, so a null widget still reaches
                // the downstream collector.
                return
            }
            // The stored id maps to the first ThemeSelection with an equal id, and first throws
            // NoSuchElementException if none matches. A missing key yields DARK.
            4 -> (value as MutablePreferences)[SettingsProvider.THEME_SELECTION_KEY]?.let { v -> ThemeSelection.values().first { it.id == v } }
                ?: ThemeSelection.DARK
            1 -> (value as ScrollAction).takeIf { it is TriggerScrollUp }
            5 -> (value as String?)?.takeIf { value != null }
            6 -> (value as ContactIdUpdate?)?.contactId?.takeIf { value != null }
            7 -> (value as ContactIdUpdate?)?.takeIf { value != null }
            else -> (value as ContactIdUpdate?)?.contactId?.takeIf { value != null }
        }

        // Null results (pairs without new data, scroll actions other than TriggerScrollUp, null
        // inputs) end here without an emit.
        result?.let { downstream.emit(it) }
    }
}
