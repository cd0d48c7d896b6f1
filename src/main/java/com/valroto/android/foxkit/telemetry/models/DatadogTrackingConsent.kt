package com.valroto.android.foxkit.telemetry.models

/**
 * Tracking Consent
 *
 * This is used internally to define the consent status of the Datadog tracking configuration of the App
 */
sealed class DatadogTrackingConsent {
    /**
     * The three states are singleton objects, so a consent value can be matched exhaustively with
     * a when expression over the sealed class.
     */
    object PENDING : DatadogTrackingConsent()
    object GRANTED : DatadogTrackingConsent()
    object NOT_GRANTED : DatadogTrackingConsent()
}
