package com.valroto.fts.mobile.core.analytics.comscore

/**
 * Measures media playback for audience ratings.
 */
open class MediaAnalyticsProvider
