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

/**
 * This when has no else branch, so adding a consent type fails compilation until it is mapped
 * here.
 */
fun adapt(trackingConsent: DatadogTrackingConsent): TrackingConsent {
    return when (trackingConsent) {
        is DatadogTrackingConsent.PENDING -> TrackingConsent.PENDING
        is DatadogTrackingConsent.NOT_GRANTED -> TrackingConsent.NOT_GRANTED
        is DatadogTrackingConsent.GRANTED -> TrackingConsent.GRANTED
    }
}

/**
 * Each site maps one-to-one onto the Datadog site of the same name.
 */
fun adapt(foxKitDatadogSite: FoxKitDatadogSite): DatadogSite {
    return when (foxKitDatadogSite) {
        FoxKitDatadogSite.US1_FED -> DatadogSite.US1_FED
        FoxKitDatadogSite.US1 -> DatadogSite.US1
        FoxKitDatadogSite.US3 -> DatadogSite.US3
        FoxKitDatadogSite.US5 -> DatadogSite.US5
        FoxKitDatadogSite.EU1 -> DatadogSite.EU1
    }
}

/**
 * Maps verbosity onto the android.util.Log priority constants, from ASSERT down to VERBOSE.
 */
fun adapt(verbosity: FoxKitVerbosity): Int {
    return when (verbosity) {
        FoxKitVerbosity.ASSERT -> Log.ASSERT
        FoxKitVerbosity.ERROR -> Log.ERROR
        FoxKitVerbosity.WARN -> Log.WARN
        FoxKitVerbosity.INFO -> Log.INFO
        FoxKitVerbosity.DEBUG -> Log.DEBUG
        FoxKitVerbosity.VERBOSE -> Log.VERBOSE
    }
}

/**
 * Only the site is overridden on the default core config; a missing variant becomes an empty
 * string, the flag is always true, and no extra settings are passed.
 */
fun adapt(configuration: DatadogConfiguration, credentials: DatadogCredentials): Configuration {
    return Configuration(
        Configuration.DEFAULT_CORE_CONFIG.copy(site = adapt(configuration.site)),
        credentials.clientToken,
        credentials.environmentName,
        credentials.variant.orEmpty(),
        credentials.serviceName,
        true,
        emptyMap()
    )
}
