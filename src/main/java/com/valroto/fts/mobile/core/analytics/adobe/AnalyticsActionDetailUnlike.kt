/*
 * Singleton action detail that passes "unlike" to AnalyticsActionDetail, pairing with the "like"
 * key.
 */
package com.valroto.fts.mobile.core.analytics.adobe

data object AnalyticsActionDetailUnlike : AnalyticsActionDetail("unlike") {
    override fun toString(): String {
        return "Unlike"
    }
}
