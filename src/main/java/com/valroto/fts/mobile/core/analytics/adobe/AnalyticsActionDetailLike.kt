/*
 * Singleton action detail that hands "like" to AnalyticsActionDetail and prints as just "Like".
 */
package com.valroto.fts.mobile.core.analytics.adobe

data object AnalyticsActionDetailLike : AnalyticsActionDetail("like") {
    override fun toString(): String {
        return "Like"
    }
}
