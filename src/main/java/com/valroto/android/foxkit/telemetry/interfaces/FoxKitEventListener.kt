/*
 * Declares callbacks for an event queue's lifecycle: start with its manager, each added, evicted
 * or overflowing event, flush, shutdown, and exceeded size or time limits.
 */
package com.valroto.android.foxkit.telemetry.interfaces

import com.valroto.android.foxkit.telemetry.models.FoxKitAnalyticsEvent
import com.valroto.android.foxkit.telemetry.models.FoxKitEventManager

interface FoxKitEventListener {
    fun onStart(eventManager: FoxKitEventManager)
    fun onEventAdded(analyticsEvent: FoxKitAnalyticsEvent)
    fun onEventEvicted(analyticsEvent: FoxKitAnalyticsEvent)
    fun onEventOverflow(analyticsEvent: FoxKitAnalyticsEvent)
    fun onEventFlush()
    fun onShutdown()
    fun onEventQueueSizeExceeded(eventQueueSize: Int)
    fun onEventQueueTimeExceeded(eventQueueTime: Int)
}
