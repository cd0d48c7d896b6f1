package com.valroto.fts.mobile.core.analytics.appsflyer

/**
 * Tracks content engagement (content start and end) for attribution.
 */
class EngagementAnalyticsTracker
