package com.valroto.android.foxkit.telemetry.models

/**
 * A class representing credentials and configuration variables which are necessary in order to send telemetry data to Datadog.
 * @param [clientToken] The Datadog client token.
 * @param [environmentName] The environment name to report to. i.e. "staging", "production", etc.
 * @param [rumApplicationId] The Datadog RUM application id.
 * @param [variant]: The application variant. i.e. "debug", "release", etc.
 * @param [serviceName]: The name of your application.
 */
data class DatadogCredentials(
    val clientToken: String,
    val environmentName: String,
    val rumApplicationId: String,
    val variant: String? = null,
    val serviceName: String? = null,
)
