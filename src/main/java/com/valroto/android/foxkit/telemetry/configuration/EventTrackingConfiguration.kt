/*
 * Holds event-tracking settings inside a CommonEventTrackingConfigurationProperties object and
 * exposes its four values as read-write properties. Each get and set goes straight to that object,
 * so no copy is kept. There are three ways to build one: pass an existing properties object, use
 * the secondary constructor for the logging flag and percentage, or use Builder. The secondary
 * constructor and Builder both default logging to true and the percentage to 0.01f.
 */
package com.valroto.android.foxkit.telemetry.configuration

import com.valroto.android.foxkit.common.configuration.CommonEventTrackingConfigurationProperties

data class EventTrackingConfiguration(
    private val commonConfiguration: CommonEventTrackingConfigurationProperties
) {
    /**
     * Secondary constructor for [EventTrackingConfiguration]
     */
    constructor(eventLogging: Boolean = true, eventLoggingPercentage: Float = 0.01f) : this(
        CommonEventTrackingConfigurationProperties().apply {
            // The unqualified names here refer to the constructor parameters, and `this.` targets
            // the new properties object. applicationId and sessionId are not set, so they keep
            // that object's own initial values.
            this.eventLogging = eventLogging
            this.eventLoggingPercentage = eventLoggingPercentage
        }
    )

    var applicationId: String?
        get() = commonConfiguration.applicationId
        set(value) {
            // The value is written through to the wrapped object, so any other holder of the same
            // properties instance sees the change.
            commonConfiguration.applicationId = value
        }

    var eventLogging: Boolean
        get() = commonConfiguration.eventLogging
        set(value) {
            commonConfiguration.eventLogging = value
        }

    var eventLoggingPercentage: Float
        get() = commonConfiguration.eventLoggingPercentage
        set(value) {
            // No range check is made here; the value is stored as given.
            commonConfiguration.eventLoggingPercentage = value
        }

    var sessionId: String?
        get() = commonConfiguration.sessionId
        set(value) {
            commonConfiguration.sessionId = value
        }

    /**
     * Builder to build [EventTrackingConfiguration] instance
     */
    data class Builder(
        private var eventLogging: Boolean? = null,
        private var eventLoggingPercentage: Float? = null,
        private var applicationId: String? = null,
        private var sessionId: String? = null
    ) {
        /**
         * Creates [EventTrackingConfiguration] instance
         */
        fun create(): EventTrackingConfiguration {
            val commonConfiguration =
                CommonEventTrackingConfigurationProperties().apply {
                    // A null builder field means it was never set, so these fall back to the same
                    // defaults as the secondary constructor. Ids are copied even when null.
                    this.eventLogging = this@Builder.eventLogging ?: true
                    this.eventLoggingPercentage =
                        this@Builder.eventLoggingPercentage ?: 0.01f
                    this.applicationId = this@Builder.applicationId
                    this.sessionId = this@Builder.sessionId
                }

            // Each call builds a new properties object, so configurations created from one builder
            // share no state.
            return EventTrackingConfiguration(
                commonConfiguration = commonConfiguration
            )
        }

        /**
         * Sets application id to [EventTrackingConfiguration]
         *
         * @param applicationId Application id
         */
        fun setApplicationId(applicationId: String) = apply {
            // apply returns the builder itself, so setters can be chained before create().
            this.applicationId = applicationId
        }

        /**
         * Sets event logging flag to log few events to [EventTrackingConfiguration]
         *
         * @param eventLogging Event logging enabled
         */
        fun setEventLogging(eventLogging: Boolean) = apply {
            this.eventLogging = eventLogging
        }

        /**
         * Sets percentage of rate of event logging to [EventTrackingConfiguration]
         *
         * @param eventLoggingPercentage Percentage of rate of event logging
         */
        fun setEventLoggingPercentage(eventLoggingPercentage: Float) = apply {
            this.eventLoggingPercentage = eventLoggingPercentage
        }

        /**
         * Sets session id to [EventTrackingConfiguration]
         *
         * @param sessionId Session id
         */
        fun setSessionId(sessionId: String) = apply { this.sessionId = sessionId }
    }
}
