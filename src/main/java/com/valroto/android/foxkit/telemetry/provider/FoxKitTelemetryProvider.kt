/*
 * Keeps one process-wide telemetry client: initialize builds an analytics client from the device
 * model, the app's debuggable flag and the event-tracking settings, then stores a
 * FoxKitTelemetryClient that wraps it. getInstance and isInitialized only read the stored
 * reference, so initialize must run first. A test-only path builds the client with event tracking
 * off and no analytics client. destroy clears the reference so either path can run again.
 */
package com.valroto.android.foxkit.telemetry.provider

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build

import androidx.annotation.VisibleForTesting

import com.valroto.android.foxkit.common.analytics.client.AnalyticsClient
import com.valroto.android.foxkit.common.analytics.configuration.AnalyticsConfiguration
import com.valroto.android.foxkit.common.analytics.enums.Environment
import com.valroto.android.foxkit.common.analytics.enums.Platform
import com.valroto.android.foxkit.common.analytics.enums.Tracker
import com.valroto.android.foxkit.telemetry.client.FoxKitTelemetryClient
import com.valroto.android.foxkit.telemetry.client.FoxKitTelemetryInterface
import com.valroto.android.foxkit.telemetry.configuration.EventTrackingConfiguration
import com.valroto.android.foxkit.telemetry.configuration.TelemetryTrackingConfiguration
import com.valroto.android.foxkit.telemetry.enums.Tracker.DataDog

object FoxKitTelemetryProvider {

    // Client
    @Volatile
    private var instance : FoxKitTelemetryInterface? = null

    /**
     * Never creates a client; it throws IllegalStateException until initialize or
     * initializeForUnitTests has stored one.
     */
    @JvmStatic
    fun getInstance(): FoxKitTelemetryInterface =
        instance ?: throw IllegalStateException(ERROR_INSTANCE_NOT_INITIALIZED)

    @JvmStatic
    fun initialize(
        context: Context,
        clientConfiguration: TelemetryTrackingConfiguration,
        eventTrackingConfiguration: EventTrackingConfiguration = EventTrackingConfiguration(true)
    ): FoxKitTelemetryInterface {
        // A call made after a client exists throws instead of returning that client, so callers
        // must switch to getInstance.
        if (instance != null) {
            throw IllegalStateException(ERROR_INSTANCE_ALREADY_INITIALIZED)
        }

        synchronized(this) {
            // Checked again under the lock: if two threads both pass the check above, only the
            // first builds clients, and the second returns that same instance without throwing.
            if (instance == null) {
                // The analytics client is built first because it is passed into the telemetry
                // client; it is not stored anywhere else here.
                val analyticsClient = setupAnalyticsClient(context, eventTrackingConfiguration)

                instance = FoxKitTelemetryClient(
                    context.applicationContext,
                    clientConfiguration,
                    DataDog,
                    eventTrackingConfiguration,
                    analyticsClient
                )
            }
        }

        return instance ?: throw IllegalStateException(ERROR_INSTANCE_NOT_INITIALIZED)
    }

    /***
     * Initializes FoxKitTelemetryClient for unit tests. It does not require FoxKitAnalyticsClient
     */
    @JvmStatic
    @JvmName(INITIALIZE_FOR_UNIT_TESTS_JVM_NAME)
    @Synchronized
    internal fun initializeForUnitTests(
        context: Context,
        clientConfiguration: TelemetryTrackingConfiguration
    ): FoxKitTelemetryInterface {
        if (instance != null) {
            throw IllegalStateException(ERROR_INSTANCE_ALREADY_INITIALIZED)
        }

        synchronized(this) {
            if (instance == null) {
                // Event tracking is switched off and no analytics client is passed, so unit tests
                // need neither the device checks nor the analytics setup.
                instance = FoxKitTelemetryClient(
                    context.applicationContext,
                    clientConfiguration,
                    DataDog,
                    EventTrackingConfiguration(false),
                )
            }
        }

        return instance ?: throw IllegalStateException(ERROR_INSTANCE_NOT_INITIALIZED)
    }

    @Synchronized
    @JvmStatic
    @VisibleForTesting
    @JvmName(DESTROY_METHOD_JVM_NAME)
    internal fun destroy() {
        // Clearing the reference lets a later initialize build a fresh client; the old client is
        // not closed here.
        instance = null
    }

    val isInitialized: Boolean
        get() = instance != null

    // AnalyticsClient
    private const val AMAZON_FIRE_TV_MODEL = "AFT"

    /**
     * This is the analytics-side Tracker enum, separate from the telemetry Tracker value DataDog
     * that is passed to the client.
     */
    private val tracker = Tracker.DATADOG

    private fun setupAnalyticsClient(
        context: Context,
        eventTrackingConfiguration: EventTrackingConfiguration
    ) : AnalyticsClient {

        // The match ignores case: a model such as "AFTMM" contains "AFT" and maps to FIREOS, while
        // a null model or any other name maps to ANDROID.
        val platform: Platform = if (Build.MODEL?.contains(AMAZON_FIRE_TV_MODEL, true) == true) {
            Platform.FIREOS
        } else {
            Platform.ANDROID
        }

        // Builds without the debuggable flag report PRODUCTION; debuggable builds report
        // DEVELOPMENT.
        val environment = if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            Environment.PRODUCTION
        } else {
            Environment.DEVELOPMENT
        }

        // Application id, session id, the logging switch and the sampling rate come from the
        // caller's EventTrackingConfiguration; the remaining fields are fixed here.
        val config = AnalyticsConfiguration(
            appClientToken = "YOUR_DATADOG_CLIENT_TOKEN",
            endpointUrl = "https://http-intake.logs.datadoghq.com/api/v2/logs",
            appName = "foxkit-telemetry-android",
            appVersion = "1.16.0",
            versionStrategy = "1.+",
            applicationId = eventTrackingConfiguration.applicationId,
            sessionId = eventTrackingConfiguration.sessionId,
            platformType = platform,
            environmentType = environment,
            isEventLoggingEnabled = eventTrackingConfiguration.eventLogging,
            eventLoggingPercentageRate = eventTrackingConfiguration.eventLoggingPercentage,
            tracker = tracker,
        )

        return AnalyticsClient.initialize(context.applicationContext, config)
    }
}

@VisibleForTesting internal const val ERROR_INSTANCE_ALREADY_INITIALIZED =
    "Start using the getInstance() method since FoxKitTelemetryClient has already been initialized."

private const val DESTROY_METHOD_JVM_NAME = "destroy"

private const val INITIALIZE_FOR_UNIT_TESTS_JVM_NAME = "initializeForUnitTests"

internal const val ERROR_INSTANCE_NOT_INITIALIZED =
    "Initialize the FoxKitTelemetryClient provider first."
