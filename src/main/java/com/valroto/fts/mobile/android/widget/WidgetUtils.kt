/*
 * Supplies the items for a home-screen widget, serving cached items while they are younger than a
 * configured refresh interval and otherwise fetching fresh ones from the network. fetchWidgetItems
 * and refreshWidgetCache both take the shared mutex before touching the cache, so the freshness
 * check, fetch and save happen as one step. fetchAndCache saves non-empty results and returns null
 * on empty or failed fetches, which callers read as a signal to use what the cache holds.
 * Thumbnails are then loaded by loadWidgetItems, outside the lock.
 */
package com.valroto.fts.mobile.android.widget

import android.content.Context
import com.valroto.fts.mobile.android.widget.data.WidgetDataManager
import com.valroto.fts.mobile.android.widget.model.WidgetAlertItem
import com.valroto.fts.mobile.android.widget.model.WidgetFeedItem
import com.valroto.fts.mobile.core.notifications.AlertModel
import com.valroto.fts.mobile.network.deniro.model.WidgetItem
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

// Shared mutex so only one widget fetch runs at a time.
private val fetchMutex = Mutex()

// Maps up to five alerts to widget rows, falling back to the non-video link when there is no video link.
fun extractAlertItems(alerts: List<AlertModel>): List<WidgetAlertItem> {
    return alerts.take(5).map { model ->
        WidgetAlertItem(
            model.id,
            model.title,
            model.videoLink.ifEmpty { model.nonVideoLink },
            model.isRead,
        )
    }
}

suspend fun fetchAndCache(point: WidgetEntryPoint): List<WidgetItem>? {
    val cache = point.widgetCache()
    return try {
        val items = point.deniroApiRepository().getWidgetContent().results
        // Empty results do not overwrite the cache; returning null lets the caller fall back to
        // the stored items.
        if (items.isEmpty()) {
            cache.markFetchCompleted()
            null
        } else {
            cache.saveItems(items)
            items
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so it stops the coroutine instead of being logged as a failed
        // fetch.
        throw e
    } catch (e: Exception) {
        point.provideLoggingProviderInterface().warning("Widget fetch failed, falling back to cache: ${e.message}")
        cache.markFetchCompleted()
        null
    }
}

suspend fun loadWidgetItems(context: Context, items: List<WidgetItem>, maxCount: Int): List<WidgetFeedItem> {
    // The count is capped at five, and a negative maxCount makes take throw.
    return items.take(maxCount.coerceAtMost(5)).map { item ->
        val bitmap = withContext(Dispatchers.IO) {
            loadBitmap(
                context,
                item.thumbnailUrl,
                WidgetDataManager.imageResizerUrlBuilder,
                WIDGET_CORNER_RADIUS_DP,
            )
        }
        WidgetFeedItem(
            title = item.title,
            thumbnail = bitmap,
            postUrl = item.postUrl,
        )
    }
}

/**
 * Force-fetches and caches latest widget content regardless of TTL.
 * Returns true if cache was refreshed.
 */
suspend fun refreshWidgetCache(context: Context): Boolean {
    val point = EntryPointAccessors.fromApplication(context.applicationContext, WidgetEntryPoint::class.java)
    return fetchMutex.withLock { fetchAndCache(point) != null }
}

suspend fun fetchWidgetItems(context: Context, maxCount: Int): List<WidgetFeedItem> {
    val point = EntryPointAccessors.fromApplication(context.applicationContext, WidgetEntryPoint::class.java)
    val cache = point.widgetCache()
    val refreshInterval = point.debugData().getWidgetRefreshInterval().duration

    val rawItems = fetchMutex.withLock {
        val currentItems = cache.getItems()
        val usedCurrent = if (currentItems.isNotEmpty()) {
            val lastUpdateAt = cache.getCurrentUpdateAt()
            // A zero timestamp counts as infinitely old. Example: with a 15-minute interval, items
            // saved 20 minutes ago fail the check and trigger a fetch.
            val age = if (lastUpdateAt == 0L) Duration.INFINITE
            else (System.currentTimeMillis() - lastUpdateAt).toDuration(DurationUnit.MILLISECONDS)
            if (age < refreshInterval) currentItems else null
        } else null

        // Reads the cache again after a null fetch, so stale or empty items are returned when the
        // fetch yields nothing.
        usedCurrent ?: fetchAndCache(point) ?: cache.getItems()
    }

    // Runs outside the lock so slow image loads do not hold up other fetches.
    return loadWidgetItems(context, rawItems, maxCount)
}
