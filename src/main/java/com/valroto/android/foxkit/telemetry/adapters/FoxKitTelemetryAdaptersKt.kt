/*
 * Converts FoxKit telemetry settings into Datadog SDK types: tracking consent, site, log verbosity
 * as android.util.Log priorities, and a full SDK Configuration built from credentials. Each when
 * lists every case without an else branch, so a new constant in a source type stops compilation
 * until it is mapped here.
 */
@file:JvmName("FoxKitTelemetryAdaptersKt")

package com.valroto.android.foxkit.telemetry.adapters

import android.util.Log
import com.datadog.android.DatadogSite
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.privacy.TrackingConsent
import com.valroto.android.foxkit.telemetry.enums.Enum.FoxKitDatadogSite
import com.valroto.android.foxkit.telemetry.enums.Enum.FoxKitVerbosity
import com.valroto.android.foxkit.telemetry.models.DatadogConfiguration
import com.valroto.android.foxkit.telemetry.models.DatadogCredentials
import com.valroto.android.foxkit.telemetry.models.DatadogTrackingConsent

fun DatadogTrackingConsent.adapt(): TrackingConsent {
    return when (this) {
        is DatadogTrackingConsent.PENDING -> TrackingConsent.PENDING
        is DatadogTrackingConsent.NOT_GRANTED -> TrackingConsent.NOT_GRANTED
        is DatadogTrackingConsent.GRANTED -> TrackingConsent.GRANTED
    }
}

fun FoxKitDatadogSite.adapt(): DatadogSite {
    return when (this) {
        FoxKitDatadogSite.US1_FED -> DatadogSite.US1_FED
        FoxKitDatadogSite.US1 -> DatadogSite.US1
        FoxKitDatadogSite.US3 -> DatadogSite.US3
        FoxKitDatadogSite.US5 -> DatadogSite.US5
        FoxKitDatadogSite.EU1 -> DatadogSite.EU1
    }
}

/**
 * Returns the Int priority that android.util.Log calls accept, rather than an enum value.
 */
fun FoxKitVerbosity.adapt(): Int {
    return when (this) {
        FoxKitVerbosity.ASSERT -> Log.ASSERT
        FoxKitVerbosity.ERROR -> Log.ERROR
        FoxKitVerbosity.WARN -> Log.WARN
        FoxKitVerbosity.INFO -> Log.INFO
        FoxKitVerbosity.DEBUG -> Log.DEBUG
        FoxKitVerbosity.VERBOSE -> Log.VERBOSE
    }
}

/**
 * Only the site is set on the builder; a missing variant becomes an empty string.
 */
fun DatadogConfiguration.adapt(credentials: DatadogCredentials): Configuration {
    // The builder takes client token, environment, variant and service by position, so swapping
    // two of these arguments still compiles but sends the values to the wrong fields. The site
    // comes from the FoxKitDatadogSite mapping above.
    return Configuration.Builder(
        credentials.clientToken,
        credentials.environmentName,
        credentials.variant.orEmpty(),
        credentials.serviceName
    ).useSite(site.adapt()).build()
}
