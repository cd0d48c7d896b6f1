package com.valroto.android.foxkit.telemetry.models

import com.valroto.android.foxkit.telemetry.enums.Enum.FoxKitDatadogSite

/**
 * A class which allows to provide custom configuration for initializing Datadog SDK accordingly.
 * @param [sdkInstanceName] The name of the Datadog SDK instance.
 * @param [logsEnabled] Enables Logs feature in Datadog SDK.
 * @param [tracesEnabled] Enables Traces feature in Datadog SDK.
 * @param [crashReportsEnabled] Enables Crash Reports feature in Datadog SDK.
 * @param [rumEnabled] Enables RUM feature in Datadog SDK.
 * @param [longTaskThresholdMs] Defines the threshold to report long-running tasks for RUM events.
 * @param [sampleRumSessions] Defines the percentage of RUM session events traced to Datadog.
 * @param [site] Defines the Datadog site to send data to.
 */
data class DatadogConfiguration(
    val sdkInstanceName: String? = null,
    val logsEnabled: Boolean = true,
    val tracesEnabled: Boolean = true,
    val crashReportsEnabled: Boolean = true,
    val rumEnabled: Boolean = true,
    val longTaskThresholdMs: Long = 100,
    val sampleRumSessions: Float = 100f,
    val site: FoxKitDatadogSite = FoxKitDatadogSite.US1
)
