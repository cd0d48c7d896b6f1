/*
 * Holds logger settings as immutable values with defaults, so callers name only what they change.
 */
package com.valroto.android.foxkit.telemetry.models

/**
 * Two flags are deprecated; sampleRate defaults to 100f and both names default to null.
 */
data class DatadogLoggerConfiguration(
    val serviceName: String? = null,
    @Deprecated("This property is deprecated.")
    val datadogLogsEnabled: Boolean = true,
    val logcatLogsEnabled: Boolean = false,
    val networkInfoEnabled: Boolean = false,
    val bundleWithTraceEnabled: Boolean = true,
    val bundleWithRumEnabled: Boolean = true,
    val loggerName: String? = null,
    val sampleRate: Float = 100f,
    @Deprecated("This property is deprecated.")
    val isInternalLogger: Boolean = false
)
