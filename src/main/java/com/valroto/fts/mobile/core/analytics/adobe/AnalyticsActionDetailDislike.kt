/*
 * Singleton action detail that hands "dislike" to AnalyticsActionDetail; toString replaces the
 * default name Kotlin prints for a data object.
 */
package com.valroto.fts.mobile.core.analytics.adobe

data object AnalyticsActionDetailDislike : AnalyticsActionDetail("dislike") {
    override fun toString(): String {
        return "Dislike"
    }
}
