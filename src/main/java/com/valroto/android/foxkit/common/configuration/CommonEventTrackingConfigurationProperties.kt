package com.valroto.android.foxkit.common.configuration

/**
 * The event tracking state that EventTrackingConfiguration reads and writes; the defaults are the
 * ones its constructor and builder use.
 */
data class CommonEventTrackingConfigurationProperties(
    var applicationId: String? = null,
    var eventLogging: Boolean = true,
    var eventLoggingPercentage: Float = 0.01f,
    var sessionId: String? = null
)
