// Stand-in for the Datadog Android SDK's Logs feature (Logs, LogsConfiguration, Logger): the registry doesn't serve
// the SDK. A Logger of a core with Logs enabled records each log, with the logger's attributes and tags, in SdkCore.logs.
package com.datadog.android.log

import com.datadog.android.Datadog
import com.datadog.android.api.SdkCore

object Logs {
    fun enable(logsConfiguration: LogsConfiguration, sdkCore: SdkCore = Datadog.getInstance()) {
        sdkCore.features += "logs"
    }
}

class LogsConfiguration internal constructor() {
    class Builder {
        fun build() = LogsConfiguration()
    }
}

data class LogEvent(
    val priority: Int,
    val message: String,
    val throwable: Throwable?,
    val attributes: Map<String, Any?>,
    val tags: Set<String>
)

class Logger internal constructor(private val sdkCore: SdkCore) {
    private val attributes = mutableMapOf<String, Any?>()
    private val tags = mutableSetOf<String>()

    fun log(priority: Int, message: String, throwable: Throwable? = null, attributes: Map<String, Any?> = emptyMap()) {
        if ("logs" in sdkCore.features) {
            sdkCore.logs += LogEvent(priority, message, throwable, this.attributes + attributes, tags.toSet())
        }
    }

    fun addAttribute(key: String, value: Any?) {
        attributes[key] = value
    }

    fun removeAttribute(key: String) {
        attributes.remove(key)
    }

    fun addTag(key: String, value: String) = addTag("$key:$value")

    fun addTag(tag: String) {
        tags += tag
    }

    fun removeTag(tag: String) {
        tags -= tag
    }

    fun removeTagsWithKey(key: String) {
        tags.removeAll { it.startsWith("$key:") }
    }

    /** The sampling, bundling, logcat and network-info settings only matter for sending; they are accepted. */
    class Builder(private val sdkCore: SdkCore = Datadog.getInstance()) {
        /**
         * The name and service are dropped as well; the SDK's logger stamps each log with them.
         */
        fun setName(name: String) = this
        fun setService(service: String) = this
        fun setBundleWithRumEnabled(enabled: Boolean) = this
        fun setBundleWithTraceEnabled(enabled: Boolean) = this
        fun setLogcatLogsEnabled(enabled: Boolean) = this
        fun setRemoteSampleRate(sampleRate: Float) = this
        fun setNetworkInfoEnabled(enabled: Boolean) = this
        fun build() = Logger(sdkCore)
    }
}
