/*
 * Extends the base telemetry contract with read access to the event and provider tracking
 * configurations, plus setters for the logging percentage, session, application and event tracking
 * configuration.
 */
package com.valroto.android.foxkit.telemetry.client

import com.valroto.android.foxkit.telemetry.configuration.EventTrackingConfiguration
import com.valroto.android.foxkit.telemetry.configuration.TelemetryTrackingConfiguration

interface FoxKitTelemetryInterface: TelemetryInterface {
    /**
     * Exposed read-only to callers, so replacing it goes through updateEventTrackingConfiguration.
     */
    val eventTrackingConfiguration: EventTrackingConfiguration
    val trackingConfiguration: TelemetryTrackingConfiguration
    fun updateEventLoggingPercentage(percent: Float)
    fun updateSessionId(sessionId: String)
    fun updateApplicationId(applicationId: String)
    fun updateEventTrackingConfiguration(eventTrackingConfiguration: EventTrackingConfiguration)
}
