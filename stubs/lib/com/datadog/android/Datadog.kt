// Stand-in for the Datadog Android SDK's entry point (com.datadog.android.Datadog, DatadogSite): the registry
// doesn't serve the SDK. It keeps one SdkCore per instance name; each core records what it is given.
package com.datadog.android

import android.content.Context
import com.datadog.android.api.SdkCore
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.privacy.TrackingConsent

object Datadog {
    private val instances = mutableMapOf<String?, SdkCore>()

    fun initialize(context: Context, configuration: Configuration, trackingConsent: TrackingConsent): SdkCore? =
        initialize(null, context, configuration, trackingConsent)

    /** A second call with the same name returns the instance already started, as the SDK does. */
    fun initialize(
        instanceName: String?,
        context: Context,
        configuration: Configuration,
        trackingConsent: TrackingConsent
    ): SdkCore? = synchronized(instances) {
        instances.getOrPut(instanceName) { SdkCore(instanceName, configuration, trackingConsent) }
    }

    fun getInstance(instanceName: String? = null): SdkCore = synchronized(instances) {
        // Unknown names throw here; the SDK logs an error and returns a no-op core.
        instances[instanceName] ?: throw IllegalStateException("Datadog instance '$instanceName' is not initialized")
    }

    fun isInitialized(instanceName: String? = null): Boolean = synchronized(instances) { instanceName in instances }

    fun setTrackingConsent(consent: TrackingConsent, sdkCore: SdkCore = getInstance()) {
        sdkCore.trackingConsent = consent
    }
}

/**
 * Lacks the SDK's AP1 site.
 */
enum class DatadogSite { US1, US3, US5, EU1, US1_FED }
