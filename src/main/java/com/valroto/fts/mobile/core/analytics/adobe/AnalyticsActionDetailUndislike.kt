/*
 * Singleton action detail that passes "undislike" to AnalyticsActionDetail, pairing with the
 * "dislike" key.
 */
package com.valroto.fts.mobile.core.analytics.adobe

data object AnalyticsActionDetailUndislike : AnalyticsActionDetail("undislike") {
    override fun toString(): String {
        return "Undislike"
    }
}
