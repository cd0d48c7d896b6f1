/*
 * Groups the Datadog telemetry settings into one value. Configuration and credentials are optional
 * and default to null. Consent starts as GRANTED and is the only field that can be reassigned. The
 * logger configuration defaults to a new DatadogLoggerConfiguration.
 */
package com.valroto.android.foxkit.telemetry.configuration

import com.valroto.android.foxkit.telemetry.models.DatadogConfiguration
import com.valroto.android.foxkit.telemetry.models.DatadogCredentials
import com.valroto.android.foxkit.telemetry.models.DatadogLoggerConfiguration
import com.valroto.android.foxkit.telemetry.models.DatadogTrackingConsent

data class TelemetryTrackingConfiguration(
    val datadogConfiguration: DatadogConfiguration? = null,
    val datadogCredentials: DatadogCredentials? = null,
    var datadogTrackingConsent: DatadogTrackingConsent = DatadogTrackingConsent.GRANTED,
    val datadogLoggerConfiguration: DatadogLoggerConfiguration = DatadogLoggerConfiguration()
)
