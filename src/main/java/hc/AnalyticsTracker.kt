package hc

import java.util.concurrent.CopyOnWriteArrayList
import timber.log.Timber

/** The TV app's analytics: keeps each tracked event, and logs it in debug mode. */
class AnalyticsTracker(private val debugMode: Boolean) {

    data class AnalyticsParam(val key: String, val value: String?)

    enum class Event(val value: String) {
        ScreenView("screen_view"),
        MenuClick("menu_click"),
    }

    data class TrackedEvent(val event: Event, val page: String, val params: List<AnalyticsParam>)

    val events = CopyOnWriteArrayList<TrackedEvent>()

    fun trackEvent(event: Event, page: String, params: List<AnalyticsParam> = emptyList()) {
        val tracked = TrackedEvent(event, page, params)
        events += tracked
        if (debugMode) Timber.d("Analytics: %s", tracked)
    }
}
