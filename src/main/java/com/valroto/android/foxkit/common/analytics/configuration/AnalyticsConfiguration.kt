package com.valroto.android.foxkit.common.analytics.configuration

import com.valroto.android.foxkit.common.analytics.enums.Environment
import com.valroto.android.foxkit.common.analytics.enums.Platform
import com.valroto.android.foxkit.common.analytics.enums.Tracker

/**
 * What the analytics client reports with: intake endpoint and token, app identity, ids, platform,
 * environment and the event logging switch and rate.
 */
data class AnalyticsConfiguration(
    val appClientToken: String,
    val endpointUrl: String,
    val appName: String,
    val appVersion: String,
    val versionStrategy: String,
    val applicationId: String?,
    val sessionId: String?,
    val platformType: Platform,
    val environmentType: Environment,
    val isEventLoggingEnabled: Boolean,
    val eventLoggingPercentageRate: Float,
    val tracker: Tracker,
)
