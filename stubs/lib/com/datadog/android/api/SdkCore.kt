// Stand-in for the Datadog Android SDK's SdkCore: the registry doesn't serve the SDK. One SDK instance; it records
// its configuration, consent, user, enabled features and the logs its loggers write, for a reader such as a test.
package com.datadog.android.api

import com.datadog.android.core.configuration.Configuration
import com.datadog.android.log.LogEvent
import com.datadog.android.privacy.TrackingConsent
import com.datadog.android.rum.RumMonitor
import java.util.concurrent.CopyOnWriteArrayList

/**
 * In the SDK, SdkCore is an interface; this class also exposes what it records: features, logs and
 * user.
 */
class SdkCore internal constructor(
    val name: String?,
    val configuration: Configuration,
    @Volatile var trackingConsent: TrackingConsent
) {
    val features: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()
    val logs: MutableList<LogEvent> = CopyOnWriteArrayList()
    var userInfo: Map<String, Any?> = emptyMap()
        private set
    internal var rumMonitor: RumMonitor? = null

    fun setUserInfo(id: String? = null, name: String? = null, email: String? = null, extraInfo: Map<String, Any?> = emptyMap()) {
        userInfo = extraInfo + mapOf("id" to id, "name" to name, "email" to email)
    }

    /** Drops everything recorded and not yet sent: logs, RUM errors and resources. */
    fun clearAllData() {
        logs.clear()
        rumMonitor?.run { errors.clear(); resources.clear() }
    }
}
