/*
 * Each update method copies the current immutable configuration with one field changed and
 * publishes the copy. Readers therefore always get a whole configuration, never one that is half
 * updated.
 */
package com.valroto.android.foxkit.common.analytics.client

import android.content.Context
import com.valroto.android.foxkit.common.analytics.configuration.AnalyticsConfiguration

/**
 * Holds the analytics configuration; the telemetry client keeps its ids and event logging
 * settings up to date through the update methods.
 */
class AnalyticsClient private constructor(configuration: AnalyticsConfiguration) {
    /**
     * Volatile makes each new copy visible to other threads as soon as it is assigned.
     */
    @Volatile
    var configuration = configuration
        private set

    fun updateEventLogging(eventLogging: Boolean) {
        configuration = configuration.copy(isEventLoggingEnabled = eventLogging)
    }

    fun updateApplicationId(applicationId: String) {
        configuration = configuration.copy(applicationId = applicationId)
    }

    fun updateSessionId(sessionId: String) {
        configuration = configuration.copy(sessionId = sessionId)
    }

    fun updateEventLoggingPercentage(percent: Float) {
        configuration = configuration.copy(eventLoggingPercentageRate = percent)
    }

    companion object {
        /**
         * Each call builds a new client from the given configuration; nothing here keeps one.
         */
        fun initialize(context: Context, configuration: AnalyticsConfiguration) =
            AnalyticsClient(configuration)
    }
}
