package com.valroto.android.foxkit.telemetry.client

/**
 * Thrown as a runtime failure when a tracking configuration is built without a
 * DatadogConfiguration, so the message names the missing model for the caller.
 */
private const val RUNTIME_EXCEPTION_DATADOG_CONFIGURATION: String =
    "Failed to initialize `FoxKitTelemetryTrackingConfiguration`. " +
        "You need to initialize `DatadogConfiguration`. " +
        "@see com.valroto.android.foxkit.telemetry.models.DatadogConfiguration."

/**
 * Companion to the configuration message above, for when Datadog credentials are absent.
 */
private const val RUNTIME_EXCEPTION_DATADOG_CREDENTIALS: String =
    "Failed to initialize `FoxKitTelemetryTrackingConfiguration`. " +
        "You need to initialize `DatadogCredentials`. " +
        "@see com.valroto.android.foxkit.telemetry.models.DatadogCredentials"

/**
 * A warning rather than an exception: calling a method the active tracker does not support is
 * reported, not fatal.
 */
private const val WARNING_MISMATCH_METHOD_DATADOG: String =
    "Failed to perform action. The initialized analytics service and " +
        "Tracker (Tracker.DataDog) you have configured does not match the " +
        "method you are calling. Make sure that you are calling methods " +
        "supported by Datadog."

/**
 * Same warning as the Datadog one, worded for a New Relic tracker.
 */
private const val WARNING_MISMATCH_METHOD_NEW_RELIC: String =
    "Failed to perform action. The initialized analytics service and " +
        "Tracker (Tracker.NewRelic) you have configured does not match the " +
        "method you are calling. Make sure that you are calling methods " +
        "supported by New Relic."

/**
 * Attribute keys shared by the metric, HTTP and timing payloads; renaming any of them changes the
 * field names the backend receives.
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
/**
 * Start and end times are in milliseconds, matching the "_ms" suffix both keys carry.
 */
private const val KEY_START_TIME_MS = "start_time_ms"
private const val KEY_END_TIME_MS = "end_time_ms"
