package com.valroto.fts.mobile.core.analytics.adobe

/**
 * What an action event did, sent as its "action_detail" [value] (a comment posted, a reaction set
 * or taken back).
 */
sealed class AnalyticsActionDetail(val value: String)
