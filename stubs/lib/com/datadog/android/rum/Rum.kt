// Stand-in for the Datadog Android SDK's RUM feature (Rum, RumConfiguration, GlobalRumMonitor, RumMonitor,
// RumErrorSource): the registry doesn't serve the SDK. The monitor of a core with RUM enabled records global
// attributes, errors and the HTTP resources that DatadogInterceptor sees.
package com.datadog.android.rum

import com.datadog.android.Datadog
import com.datadog.android.api.SdkCore
import java.util.concurrent.CopyOnWriteArrayList

object Rum {
    fun enable(rumConfiguration: RumConfiguration, sdkCore: SdkCore = Datadog.getInstance()) {
        // Every session is kept whatever the sample rate; the SDK drops sessions outside it.
        sdkCore.rumMonitor = RumMonitor(rumConfiguration.applicationId)
    }
}

class RumConfiguration internal constructor(val applicationId: String, val sessionSampleRate: Float) {
    class Builder(private val applicationId: String) {
        private var sessionSampleRate = 100f

        fun setSessionSampleRate(sampleRate: Float) = apply { sessionSampleRate = sampleRate }

        fun build() = RumConfiguration(applicationId, sessionSampleRate)
    }
}

/** Without RUM enabled, a monitor that belongs to no core: what it is given is dropped with it. */
object GlobalRumMonitor {
    fun get(sdkCore: SdkCore = Datadog.getInstance()): RumMonitor = sdkCore.rumMonitor ?: RumMonitor(null)
}

/**
 * Only two of the SDK's sources; it also has CONSOLE, LOGGER, AGENT and WEBVIEW.
 */
enum class RumErrorSource { SOURCE, NETWORK }

data class RumError(val message: String, val source: RumErrorSource, val throwable: Throwable?, val attributes: Map<String, Any?>)

data class RumResource(val method: String, val url: String, val statusCode: Int?)

class RumMonitor internal constructor(val applicationId: String?) {
    val attributes: MutableMap<String, Any?> = java.util.Collections.synchronizedMap(mutableMapOf())
    val errors: MutableList<RumError> = CopyOnWriteArrayList()
    val resources: MutableList<RumResource> = CopyOnWriteArrayList()

    fun addAttribute(key: String, value: Any?) {
        attributes[key] = value
    }

    fun removeAttribute(key: String) {
        attributes.remove(key)
    }

    fun addError(message: String, source: RumErrorSource, throwable: Throwable?, attributes: Map<String, Any?>) {
        errors += RumError(message, source, throwable, this.attributes + attributes)
    }
}
