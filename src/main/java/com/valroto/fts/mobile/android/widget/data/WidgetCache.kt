package com.valroto.fts.mobile.android.widget.data

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import com.valroto.fts.mobile.core.logging.TimberLoggingProvider
import com.valroto.fts.mobile.network.deniro.model.WidgetItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

/**
 * Persists last-fetched widget feed items in shared preferences.
 */
class WidgetCache(
    context: Context,
    private val loggingProvider: TimberLoggingProvider,
) {
    private val prefs: SharedPreferences = context.getSharedPreferences("widget_feed_cache", Context.MODE_PRIVATE)
    private val gson = Gson()
    /**
     * Gson needs the full generic type so the list elements come back as WidgetItem; a plain List
     * class would lose the element type.
     */
    private val listType: Type = object : TypeToken<List<WidgetItem>>() {}.type

    init {
        // Drop the old "widget_items" entry if it is still stored
        if (prefs.contains("widget_items")) {
            prefs.edit { remove("widget_items") }
        }
    }

    fun getItems(): List<WidgetItem> {
        val json = prefs.getString("widget_content_items", null) ?: return emptyList()
        return try {
            // A stored JSON null makes fromJson return null, so the !! throws and the catch below
            // returns an empty list, the same as for corrupt data.
            gson.fromJson<List<WidgetItem>>(json, listType)!!
        } catch (e: Exception) {
            loggingProvider.debug(e.message, "WidgetCache")
            emptyList()
        }
    }

    fun saveItems(items: List<WidgetItem>) {
        try {
            val json = gson.toJson(items)
            prefs.edit {
                putString("widget_content_items", json)
                // Written in the same edit as the items, so both values are applied together.
                putLong("widget_content_saved_at", System.currentTimeMillis())
            }
        } catch (e: Exception) {
            loggingProvider.debug(e.message, "WidgetCache")
        }
    }

    /** Counts a fetch that brought nothing new as an update, so the next one waits a full interval. */
    fun markFetchCompleted() {
        prefs.edit { putLong("widget_content_saved_at", System.currentTimeMillis()) }
    }

    /** When the items were last saved or a fetch last completed; 0 if never. */
    fun getCurrentUpdateAt(): Long = prefs.getLong("widget_content_saved_at", 0L)
}
