/*
 * Wraps the Datadog Android SDK behind FoxKitTelemetryInterface. The constructor starts a named
 * Datadog core from the configuration, then turns on logs, traces and RUM, each according to its
 * own flag. Most public calls pass their work to doIfInitialized, which runs it only when the
 * tracker is DataDog and the core is up; otherwise it logs a warning, and any Boolean result stays
 * false. Events, screens, metrics and HTTP transactions become Logger entries with attribute maps,
 * while errors and attributes also go to the RUM monitor of the same core. The shared state is the
 * logger, which disableFeature parks in suspendedLogger and enableFeature restores, together with
 * addedAttributeKeys; the configuration updaters skip the check and forward values to the optional
 * analyticsClient.
 */
package com.valroto.android.foxkit.telemetry.client

import android.content.Context
import android.util.Log
import com.datadog.android.Datadog
import com.datadog.android.api.SdkCore
import com.datadog.android.log.Logger
import com.datadog.android.log.Logs
import com.datadog.android.log.LogsConfiguration
import com.datadog.android.okhttp.DatadogInterceptor
import com.datadog.android.privacy.TrackingConsent
import com.datadog.android.rum.GlobalRumMonitor
import com.datadog.android.rum.Rum
import com.datadog.android.rum.RumConfiguration
import com.datadog.android.rum.RumErrorSource
import com.datadog.android.trace.AndroidTracer
import com.datadog.android.trace.Trace
import com.datadog.android.trace.TraceConfiguration
import com.valroto.android.foxkit.common.analytics.client.AnalyticsClient
import com.valroto.android.foxkit.telemetry.adapters.adapt
import com.valroto.android.foxkit.telemetry.configuration.EventTrackingConfiguration
import com.valroto.android.foxkit.telemetry.configuration.TelemetryTrackingConfiguration
import com.valroto.android.foxkit.telemetry.enums.Enum.AnalyticTools
import com.valroto.android.foxkit.telemetry.enums.Enum.AnalyticTools.DATADOG
import com.valroto.android.foxkit.telemetry.enums.Enum.FoxKitFeatureFlag
import com.valroto.android.foxkit.telemetry.enums.Enum.FoxKitMetricUnit
import com.valroto.android.foxkit.telemetry.enums.Enum.FoxKitVerbosity
import com.valroto.android.foxkit.telemetry.enums.Tracker
import com.valroto.android.foxkit.telemetry.interfaces.FoxKitEventListener
import com.valroto.android.foxkit.telemetry.models.DatadogTrackingConsent
import com.valroto.android.foxkit.telemetry.models.FoxKitHttpTransaction
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.opentracing.util.GlobalTracer
import okhttp3.OkHttpClient
import java.util.Date

/**
 * Initialization runs inside the constructor. A missing credentials object, a missing
 * configuration object or a null result from Datadog.initialize throws out of construction, so no
 * client is returned in that case. clientConfiguration is later changed by updateTrackingConsent,
 * and eventTrackingConfiguration is changed in place by the update methods.
 */
class FoxKitTelemetryClient(
    private val context: Context,
    internal var clientConfiguration: TelemetryTrackingConfiguration = TelemetryTrackingConfiguration(),
    internal val tracker: Tracker,
    override var eventTrackingConfiguration: EventTrackingConfiguration,
    internal var analyticsClient: AnalyticsClient? = null,
) : FoxKitTelemetryInterface {
    /**
     * Assigned only by initializeDatadogTracker. Reading it before assignment throws, which is why
     * isInitialized checks its lateinit state first. This same core is passed to every Datadog
     * feature, RUM lookup and consent change below.
     */
    lateinit var datadogSDK: SdkCore
    private var foxKitEventListener: FoxKitEventListener? = null
    /**
     * Null when logs are disabled in the Datadog configuration or after disableFeature; every
     * logging path uses logger?. so those calls then do nothing. These initializers are declared
     * above the init block, so Kotlin runs them first; moving them below it would reset the logger
     * built during initialization back to null.
     */
    internal var logger: Logger? = null
    /**
     * Holds the logger removed by disableFeature until enableFeature puts it back.
     * removeAllAttributes also reaches it, so attributes can be cleared while logging is
     * suspended.
     */
    private var suspendedLogger: Logger? = null
    /**
     * Keys passed to addAttribute, kept so removeAllAttributes can remove each one from both the
     * logger and RUM. It is a set, so adding the same key twice stores it once.
     */
    private val addedAttributeKeys = mutableSetOf<String>()

    init {
        initializeDatadogTracker()
    }

    /**
     * Builds the core first, then enables logs, traces and RUM independently according to three
     * flags. Each feature is registered on datadogSDK, so the core must be assigned before any of
     * those blocks runs.
     */
    private fun initializeDatadogTracker() {
        // Both the credentials and the configuration are required; if either is null, a
        // RuntimeException stops construction before any SDK call is made.
        val datadogCredentials = clientConfiguration.datadogCredentials
            ?: throw RuntimeException(
                "Failed to initialize `FoxKitTelemetryTrackingConfiguration`. You need to initialize " +
                        "`DatadogCredentials`. @see com.valroto.android.foxkit.telemetry.models.DatadogCredentials"
            )
        val datadogConfiguration = clientConfiguration.datadogConfiguration
            ?: throw RuntimeException(
                "Failed to initialize `FoxKitTelemetryTrackingConfiguration`. You need to initialize " +
                        "`DatadogConfiguration`. @see com.valroto.android.foxkit.telemetry.models.DatadogConfiguration."
            )
        // isInitialized reuses this instance name to ask Datadog about the same core.
        val sdkInstanceName = datadogConfiguration.sdkInstanceName
        val applicationContext = context.applicationContext
        val datadogCoreConfig = datadogConfiguration.adapt(datadogCredentials)
        // The stored consent is only the starting value; updateTrackingConsent, disableFeature and
        // enableFeature change it later on the live core.
        val trackingConsent: TrackingConsent = clientConfiguration.datadogTrackingConsent.adapt()

        // A null result from initialize reaches the elvis operator and throws. A non-null core is
        // stored, and because the let block yields Unit, which is not null, the throw is skipped.
        Datadog.initialize(
            sdkInstanceName,
            applicationContext,
            datadogCoreConfig,
            trackingConsent
        )?.let { core ->
            datadogSDK = core
        } ?: throw IllegalArgumentException("Failed to initialize Datadog.")

        // The logs feature is enabled on the core before the Logger is built from it. When
        // logsEnabled is false, no logger exists and every log, tag and logger attribute call
        // becomes a no-op, while the calls that use only RUM still go through the RUM monitor.
        if (datadogConfiguration.logsEnabled) {
            val logsConfiguration = LogsConfiguration.Builder().build()
            Logs.enable(logsConfiguration, datadogSDK)

            val config = clientConfiguration.datadogLoggerConfiguration
            val datadogLoggerBuilder = Logger.Builder(datadogSDK)
            // The name and service are applied only when they are set, so the builder keeps its
            // defaults otherwise; the remaining options are always copied from the logger
            // configuration.
            config.loggerName?.let { datadogLoggerBuilder.setName(it) }
            config.serviceName?.let { datadogLoggerBuilder.setService(it) }
            datadogLoggerBuilder
                .setBundleWithRumEnabled(config.bundleWithRumEnabled)
                .setBundleWithTraceEnabled(config.bundleWithTraceEnabled)
                .setLogcatLogsEnabled(config.logcatLogsEnabled)
                .setRemoteSampleRate(config.sampleRate)
                .setNetworkInfoEnabled(config.networkInfoEnabled)
            logger = datadogLoggerBuilder.build()
        }

        if (datadogConfiguration.tracesEnabled) {
            val tracingConfiguration = TraceConfiguration.Builder().build()
            Trace.enable(tracingConfiguration, datadogSDK)
            val tracer = AndroidTracer.Builder(datadogSDK).build()
            // registerIfAbsent leaves an already registered global tracer in place, so if one
            // exists, the tracer built here is not installed.
            GlobalTracer.registerIfAbsent(tracer)
        }

        if (datadogConfiguration.rumEnabled) {
            // RUM takes its application id from the credentials, and sampleRumSessions sets the
            // share of sessions that are kept.
            val rumConfiguration = RumConfiguration.Builder(datadogCredentials.rumApplicationId)
                .setSessionSampleRate(datadogConfiguration.sampleRumSessions)
                .build()
            Rum.enable(rumConfiguration, datadogSDK)
        }
    }

    /**
     * Initializes an OkHttpClient Builder and adds the DatadogInterceptor
     * while preserving or adding additional configurations if necessary
     *
     * @param okHttpClientBuilder Pass in an existing OkHttpClient.Builder to preserve any previous configuration (optional)
     * @return An OkHttpClient.Builder with the DatadogInterceptor added
     */
    override fun getOkHttpClientBuilder(okHttpClientBuilder: OkHttpClient.Builder?): OkHttpClient.Builder {
        // If there's an existing OkHttpClient Builder, use it, otherwise create a new one
        val finalBuilder = okHttpClientBuilder ?: OkHttpClient.Builder()
        // Add the DatadogInterceptor to the OkHttpClient builder
        finalBuilder.addInterceptor(DatadogInterceptor())
        // Return the builder so further configurations can be made
        return finalBuilder
    }

    // Runs the block only when Datadog is the configured tracker and the SDK is initialized
    private fun doIfInitialized(
        analyticsService: AnalyticTools,
        block: () -> Unit
    ) {
        val failMessage = "Failed to perform action. The initialized analytics service and Tracker " +
                "(Tracker.DataDog) you have configured does not match the method you are calling. Make sure " +
                "that you are calling methods supported by Datadog."
        // Both conditions must hold. With a non-DataDog tracker, or with a core that is not
        // initialized, only the warning is logged and the block does not run, including any result
        // assignment inside it, so the Boolean methods then return false.
        if (tracker == Tracker.DataDog && isInitialized()) {
            block()
        }
        else {
            Log.w("Telemetry SDK", failMessage)
        }
    }

    /**
     * Builds one attribute map from three sources in this order: the caller params, then the
     * transaction's own fields, then httpTransaction.params. Later puts win on equal keys; for
     * example, params url=a with a transaction url of b logs url=b. Empty strings, nulls and zero
     * numbers are skipped rather than logged.
     */
    private fun trackHttpTransaction(
        httpTransaction: FoxKitHttpTransaction,
        params: Map<String, Any?> = emptyMap()
    ) {
        val attributes = HashMap<String, Any?>()

        if (params.isNotEmpty()) {
            attributes.putAll(params)
        }

        if (httpTransaction.url.isNotEmpty()) {
            attributes["url"] = httpTransaction.url
        }
        if (httpTransaction.httpMethod.isNotEmpty()) {
            attributes["http_method"] = httpTransaction.httpMethod
        }
        if (httpTransaction.startTimeMs != 0L) {
            attributes["start_time_ms"] = httpTransaction.startTimeMs
        }
        if (httpTransaction.endTimeMs != 0L) {
            attributes["end_time_ms"] = httpTransaction.endTimeMs
        }
        // The safe call compared with == true treats a null message like an empty one, so neither
        // adds the key.
        if (httpTransaction.message?.isNotEmpty() == true) {
            attributes["message"] = httpTransaction.message.toString()
        }
        if (httpTransaction.statusCode != 0) {
            attributes["status_code"] = httpTransaction.statusCode
        }
        if (httpTransaction.bytesSent != 0L) {
            attributes["bytes_sent"] = httpTransaction.bytesSent
        }
        if (httpTransaction.bytesReceived != 0L) {
            attributes["bytes_received"] = httpTransaction.bytesReceived
        }
        if (httpTransaction.responseBody?.isNotEmpty() == true) {
            attributes["response_body"] = httpTransaction.responseBody.toString()
        }
        if (httpTransaction.params.isNotEmpty()) {
            attributes.putAll(httpTransaction.params)
        }

        // A null message falls back to an empty log message, but the attributes still carry the
        // transaction details. Without a logger, nothing is sent.
        logger?.log(
            priority = httpTransaction.verbosity.adapt(),
            message = httpTransaction.message ?: "",
            attributes = attributes
        )
    }

    /**
     * Every argument is logged, zeros included. The message is the metric name, and the units are
     * stored as the enum values themselves, leaving their serialization to the logger.
     */
    private fun trackRecordMetric(
        verbosity: FoxKitVerbosity,
        name: String,
        category: String,
        count: Int,
        totalValue: Double,
        exclusiveValue: Double,
        countUnit: FoxKitMetricUnit,
        valueUnit: FoxKitMetricUnit
    ) {
        val attributes = HashMap<String, Any>()

        attributes["name"] = name
        attributes["category"] = category
        attributes["count"] = count
        attributes["total_value"] = totalValue
        attributes["exclusive_value"] = exclusiveValue
        attributes["count_unit"] = countUnit
        attributes["value_unit"] = valueUnit

        logger?.log(
            priority = verbosity.adapt(),
            message = name,
            attributes = attributes
        )
    }

    /**
     * No extra params are passed, so only the transaction's fields and its own params reach the
     * log.
     */
    override fun noticeHttpTransaction(httpTransaction: FoxKitHttpTransaction) {
        doIfInitialized(DATADOG) {
            trackHttpTransaction(httpTransaction)
        }
    }

    /**
     * The caller attributes go in first, so transaction fields with the same key overwrite them.
     */
    override fun noticeHttpTransactionFailure(httpTransaction: FoxKitHttpTransaction, attributes: Map<String, Any?>) {
        doIfInitialized(DATADOG) {
            trackHttpTransaction(httpTransaction, attributes)
        }
    }

    @Deprecated(
        "There is no corresponding method in the Datadog SDK",
        level = DeprecationLevel.WARNING
    )
    override fun setMaxEventBufferTime(maxBufferTimeInSec: Int) {
    }

    @Deprecated(
        "There is no corresponding method in the Datadog SDK",
        level = DeprecationLevel.WARNING
    )
    override fun setMaxEventPoolSize(maxSize: Int) {
    }

    /**
     * Returns true once the core check passes, even when the logger skips the value type or there
     * is no logger at all.
     */
    override fun addAttribute(key: String, value: Any): Boolean {
        var result = false
        doIfInitialized(DATADOG) {
            // The Datadog logger only accepts String, Boolean, Int, Long, Float, Double, Date,
            // JsonObject or JsonArray values
            when (value) {
                is String -> logger?.addAttribute(key, value)
                is Boolean -> logger?.addAttribute(key, value)
                is Int -> logger?.addAttribute(key, value)
                is Long -> logger?.addAttribute(key, value)
                is Float -> logger?.addAttribute(key, value)
                is Double -> logger?.addAttribute(key, value)
                is Date -> logger?.addAttribute(key, value)
                is JsonObject -> logger?.addAttribute(key, value)
                is JsonArray -> logger?.addAttribute(key, value)
                else -> { /* we don't add values we can't process */ }
            }

            // Always add to RUM
            GlobalRumMonitor.get(datadogSDK).addAttribute(key, value)
            // The key is recorded even for values the logger skipped, because RUM received them.
            addedAttributeKeys.add(key)
            result = true
        }
        return result
    }

    /**
     * Tags are attached to the logger instance; with a value the tag is added as `key:value`.
     */
    override fun addTagKey(key: String, value: String?) {
        // Nothing happens without a logger. A null value falls through the inner let, so only the
        // bare key is added as a tag.
        doIfInitialized(DATADOG) {
            logger?.let {
                value?.let {
                    logger?.addTag(key, value)
                }
                    ?: logger?.addTag(key)
            }
        }
    }

    override fun crashNow(message: String) {
        doIfInitialized(DATADOG) {
            // The exception is thrown inside the block and leaves crashNow to reach the caller;
            // when the check fails, only the warning is logged and nothing is thrown.
            throw RuntimeException(message)
        }
    }

    override fun disableFeature(featureFlag: FoxKitFeatureFlag) {
        if (tracker is Tracker.DataDog) {
            doIfInitialized(DATADOG) {
                // Revoking consent also sets the logger aside, so later log, tag and attribute
                // calls are no-ops until enableFeature restores it.
                Datadog.setTrackingConsent(TrackingConsent.NOT_GRANTED, datadogSDK)
                // The elvis keeps an already suspended logger when disableFeature runs twice: the
                // second call finds logger null and leaves suspendedLogger as it was, so
                // enableFeature can still restore it. Unlike updateTrackingConsent, this path
                // leaves clientConfiguration.datadogTrackingConsent unchanged.
                suspendedLogger = logger ?: suspendedLogger
                logger = null
            }
        }
    }

    override fun enableFeature(featureFlag: FoxKitFeatureFlag) {
        doIfInitialized(DATADOG) {
            // Restores consent and the logger set aside by disableFeature, so logging resumes.
            Datadog.setTrackingConsent(TrackingConsent.GRANTED, datadogSDK)
            // A logger that is already set wins, and the suspended one is dropped either way, so a
            // second enableFeature changes nothing.
            if (logger == null) logger = suspendedLogger
            suspendedLogger = null
        }
    }

    @Deprecated(
        "There is no corresponding method in the Datadog SDK",
        level = DeprecationLevel.WARNING
    )
    override fun endInteraction(id: String) {
    }

    @Deprecated(
        "There is no corresponding method in the Datadog SDK",
        level = DeprecationLevel.WARNING
    )
    override fun endMethodTrace() {
    }

    @Deprecated(
        "There is no corresponding method in the Datadog SDK",
        level = DeprecationLevel.WARNING
    )
    override fun getCurrentSessionId(): String {
        return ""
    }

    /**
     * Returns the live clientConfiguration object, so consent changes made by
     * updateTrackingConsent show up through it.
     */
    override val trackingConfiguration: TelemetryTrackingConfiguration
        get() = clientConfiguration

    @Deprecated(
        "There is no corresponding method in the Datadog SDK",
        level = DeprecationLevel.WARNING
    )
    override fun incrementAttribute(name: String, value: Double): Boolean {
        // Datadog does not have a corresponding method for this
        return false
    }

    override fun isInitialized(): Boolean {
        // Checking the lateinit state first avoids the exception that reading an unassigned
        // datadogSDK would throw.
        return if (!this::datadogSDK.isInitialized) {
            false
        }
        else {
            // Datadog is asked about the configured instance name, so the result follows Datadog's
            // own state for that instance rather than only the local field.
            val sdkInstanceName = clientConfiguration.datadogConfiguration?.sdkInstanceName
            Datadog.isInitialized(sdkInstanceName)
        }
    }

    override fun recordHandledException(
        exception: Exception,
        siteLocation: String?,
        errorMessage: String?,
        attributes: Map<String, Any?>
    ): Boolean {
        var result = false
        doIfInitialized(DATADOG) {
            // The site location and error message are added only when both are non-empty. For
            // example, siteLocation Home with a null errorMessage adds neither key and reports the
            // error with an empty message.
            val extraInfo: Map<String, Any?> = if (!siteLocation.isNullOrEmpty() && !errorMessage.isNullOrEmpty()) {
                mapOf(
                    "site-location" to siteLocation,
                    "user-error-message" to errorMessage,
                )
            }
            else mapOf()
            val errorAttributes = extraInfo.toMutableMap()
            // Caller attributes are copied last, so a caller key named site-location replaces the
            // one from extraInfo.
            errorAttributes.putAll(attributes)

            // Handled exceptions go to the RUM monitor instead of the logger, so reporting them
            // does not depend on a logger being present.
            GlobalRumMonitor.get(datadogSDK).addError(
                message = errorMessage ?: "",
                source = RumErrorSource.SOURCE,
                throwable = exception,
                attributes = errorAttributes
            )
            result = true
        }
        return result
    }

    override fun recordMetric(
        verbosity: FoxKitVerbosity,
        name: String,
        category: String,
        count: Int,
        totalValue: Double,
        exclusiveValue: Double,
        countUnit: FoxKitMetricUnit,
        valueUnit: FoxKitMetricUnit
    ) {
        // As with the other logging paths, nothing is written while the logger is null, for
        // example after disableFeature.
        doIfInitialized(DATADOG) {
            trackRecordMetric(
                verbosity = verbosity,
                name = name,
                category = category,
                count = count,
                totalValue = totalValue,
                exclusiveValue = exclusiveValue,
                countUnit = countUnit,
                valueUnit = valueUnit
            )
        }
    }

    override fun recordScreen(
        verbosity: FoxKitVerbosity,
        siteLocation: String,
        attributes: Map<String, Any?>
    ): Boolean {
        var result = false
        // The copy leaves the caller's map unchanged. The site-location key overwrites any caller
        // value of that name and matches the logged message.
        val siteAttributes = attributes.toMutableMap()
        siteAttributes["site-location"] = siteLocation
        doIfInitialized(DATADOG) {
            logger?.log(
                priority = verbosity.adapt(),
                message = siteLocation,
                attributes = siteAttributes
            )
            // True means the check passed, not that a log was written: with a null logger the call
            // is skipped and true is still returned.
            result = true
        }
        return result
    }

    override fun removeAllAttributes(): Boolean {
        var result = false
        doIfInitialized(DATADOG) {
            // Removes every attribute added through addAttribute from the logger and from RUM.
            addedAttributeKeys.forEach { key ->
                (logger ?: suspendedLogger)?.removeAttribute(key)
                // RUM removal uses the same keys, because addAttribute always sent them there.
                GlobalRumMonitor.get(datadogSDK).removeAttribute(key)
            }
            // Cleared after the loop, so a later call has nothing left to remove.
            addedAttributeKeys.clear()
            result = true
        }
        return result
    }

    override fun removeAttribute(key: String): Boolean {
        var result = false
        doIfInitialized(DATADOG) {
            // Only the logger copy is removed here; the RUM attribute and the entry in
            // addedAttributeKeys stay, so removeAllAttributes still clears them later.
            logger?.removeAttribute(key)
            result = true
        }
        return result
    }

    override fun removeTag(tag: String) {
        doIfInitialized(DATADOG) {
            // Tags exist only on the logger, so removal goes through the logger alone.
            logger?.removeTag(tag)
        }
    }

    override fun removeTagsWithKey(key: String) {
        doIfInitialized(DATADOG) {
            logger?.removeTagsWithKey(key)
        }
    }

    @Deprecated(
        "There is no corresponding method in the Datadog SDK",
        level = DeprecationLevel.WARNING
    )
    override fun setEventListener(eventListener: FoxKitEventListener) {
    }

    @Deprecated(
        "There is no corresponding method in the Datadog SDK",
        level = DeprecationLevel.WARNING
    )
    override fun setInteractionName(interactionName: String) {
    }

    override fun setUserId(
        id: String?,
        name: String?,
        email: String?,
        extraInfo: Map<String, Any?>
    ): Boolean {
        var result = false
        doIfInitialized(DATADOG) {
            // User info is set on the core itself rather than on the logger, so it does not depend
            // on logs being enabled.
            datadogSDK.setUserInfo(
                id = id,
                name = name,
                email = email,
                extraInfo = extraInfo
            )
            result = true
        }
        return result
    }

    @Deprecated(
        "There is no corresponding method in the Datadog SDK",
        level = DeprecationLevel.WARNING
    )
    override fun startInteraction(context: Context, actionName: String): String {
        return ""
    }

    @Deprecated(
        "There is no corresponding method in the Datadog SDK",
        level = DeprecationLevel.WARNING
    )
    override fun startMethodTrace(actionName: String) {
    }

    override fun trackEvent(
        verbosity: FoxKitVerbosity,
        eventType: String,
        eventName: String?,
        attributes: Map<String, Any?>
    ): Boolean {
        var result = false
        doIfInitialized(DATADOG) {
            // The event type becomes the log message, and the caller attributes are passed
            // unchanged.
            logger?.log(
                priority = verbosity.adapt(),
                message = eventType,
                attributes = attributes
            )
            result = true
        }
        return result
    }

    @Deprecated(
        "There is no corresponding method in the Datadog SDK",
        level = DeprecationLevel.WARNING
    )
    override fun unregisterEventListener() {
    }

    override fun updateEventTrackingConfiguration(eventTrackingConfiguration: EventTrackingConfiguration) {
        // Replaced without the initialization check, so this applies whichever tracker is active;
        // the new eventLogging value is forwarded only when an analyticsClient was supplied.
        this.eventTrackingConfiguration = eventTrackingConfiguration
        analyticsClient?.updateEventLogging(eventTrackingConfiguration.eventLogging)
    }

    @Deprecated(
        "There is no corresponding method in the Datadog SDK",
        level = DeprecationLevel.WARNING
    )
    override fun changeTrackingProvider(telemetryTrackingConfiguration: TelemetryTrackingConfiguration) {
    }

    override fun updateApplicationId(applicationId: String) {
        // These updaters change the shared eventTrackingConfiguration object in place, then pass
        // the value on to analyticsClient when one exists.
        eventTrackingConfiguration.applicationId = applicationId
        analyticsClient?.updateApplicationId(applicationId)
    }

    override fun updateEventLoggingPercentage(percent: Float) {
        eventTrackingConfiguration.eventLoggingPercentage = percent
        analyticsClient?.updateEventLoggingPercentage(percent)
    }

    override fun updateSessionId(sessionId: String) {
        eventTrackingConfiguration.sessionId = sessionId
        analyticsClient?.updateSessionId(sessionId)
    }

    override fun updateTrackingConsent(trackingConsent: DatadogTrackingConsent) {
        doIfInitialized(DATADOG) {
            // The stored configuration is updated before the SDK, keeping trackingConfiguration in
            // step with the consent set on the core; when the check fails, neither is touched.
            when (trackingConsent) {
                is DatadogTrackingConsent.GRANTED -> {
                    clientConfiguration.datadogTrackingConsent = DatadogTrackingConsent.GRANTED
                    Datadog.setTrackingConsent(TrackingConsent.GRANTED, datadogSDK)
                }
                is DatadogTrackingConsent.NOT_GRANTED -> {
                    clientConfiguration.datadogTrackingConsent = DatadogTrackingConsent.NOT_GRANTED
                    Datadog.setTrackingConsent(TrackingConsent.NOT_GRANTED, datadogSDK)
                }
                is DatadogTrackingConsent.PENDING -> {
                    clientConfiguration.datadogTrackingConsent = DatadogTrackingConsent.PENDING
                    Datadog.setTrackingConsent(TrackingConsent.PENDING, datadogSDK)
                }
            }
        }
    }

    companion object {
        private const val RUNTIME_EXCEPTION_DATADOG_CONFIGURATION: String =
            "Failed to initialize `FoxKitTelemetryTrackingConfiguration`. " +
                "You need to initialize `DatadogConfiguration`. " +
                "@see com.valroto.android.foxkit.telemetry.models.DatadogConfiguration."

        private const val RUNTIME_EXCEPTION_DATADOG_CREDENTIALS: String =
            "Failed to initialize `FoxKitTelemetryTrackingConfiguration`. " +
                "You need to initialize `DatadogCredentials`. " +
                "@see com.valroto.android.foxkit.telemetry.models.DatadogCredentials"

        private const val WARNING_MISMATCH_METHOD_DATADOG: String =
            "Failed to perform action. The initialized analytics service and " +
                "Tracker (Tracker.DataDog) you have configured does not match the " +
                "method you are calling. Make sure that you are calling methods " +
                "supported by Datadog."

        private const val WARNING_MISMATCH_METHOD_NEW_RELIC: String =
            "Failed to perform action. The initialized analytics service and " +
                "Tracker (Tracker.NewRelic) you have configured does not match the " +
                "method you are calling. Make sure that you are calling methods " +
                "supported by New Relic."

        /**
         * Attribute key names that match the literal keys written in trackRecordMetric and
         * trackHttpTransaction.
         */
        private const val KEY_CATEGORY = "category"
        private const val KEY_NAME = "name"
        private const val KEY_COUNT = "count"
        private const val KEY_TOTAL_VALUE = "total_value"
        private const val KEY_EXCLUSIVE_VALUE = "exclusive_value"
        private const val KEY_COUNT_UNIT = "count_unit"
        private const val KEY_VALUE_UNIT = "value_unit"
        private const val KEY_HTTP_METHOD = "http_method"
        private const val KEY_BYTES_SENT = "bytes_sent"
        private const val KEY_BYTES_RECEIVED = "bytes_received"
        private const val KEY_RESPONSE_BODY = "response_body"
        private const val KEY_URL = "url"
        private const val KEY_STATUS_CODE = "status_code"
        private const val KEY_MESSAGE = "message"
        private const val KEY_START_TIME_MS = "start_time_ms"
        private const val KEY_END_TIME_MS = "end_time_ms"
    }
}
