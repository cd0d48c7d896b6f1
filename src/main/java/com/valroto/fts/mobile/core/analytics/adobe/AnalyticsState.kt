/*
 * Lists the kinds of page whose views are reported.
 */
package com.valroto.fts.mobile.core.analytics.adobe

/**
 * The kinds of page the app reports views of.
 */
enum class AnalyticsState {
    Article,
    Video,
}
