/*
 * Records analytics events in memory. trackEvent wraps an Event, a page and optional params into a
 * TrackedEvent, appends it to events, and in debug mode logs it through Timber.
 */
package hc

import com.valroto.fts.core.network.layout.model.component.ComponentType
import java.util.concurrent.CopyOnWriteArrayList
import timber.log.Timber

/** The TV app's analytics: keeps each tracked event, and logs it in debug mode. */
class AnalyticsTracker(private val debugMode: Boolean) {

    data class AnalyticsParam(val key: String, val value: String?)

    enum class Event(val value: String) {
        ScreenView("screen_view"),
        MenuClick("menu_click"),
        ItemSelected("item_selected"),
        PlayRequest("play_request"),
    }

    data class TrackedEvent(val event: Event, val page: String, val params: List<AnalyticsParam>)

    /**
     * Other threads can read this while events are tracked, each read seeing a snapshot. Nothing
     * here removes entries, so it grows by one per event.
     */
    val events = CopyOnWriteArrayList<TrackedEvent>()

    fun trackEvent(event: Event, page: String, params: List<AnalyticsParam> = emptyList()) {
        val tracked = TrackedEvent(event, page, params)
        events += tracked
        if (debugMode) Timber.d("Analytics: %s", tracked)
    }

    companion object {
        /** How a selected item's row type is named in the events, e.g. "vod shelf". */
        fun itemTypeName(type: ComponentType): String = type.name.lowercase().replace('_', ' ')
    }
}
