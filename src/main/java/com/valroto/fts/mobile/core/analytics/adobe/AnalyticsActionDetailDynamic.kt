/*
 * Action detail whose key is supplied by the caller at runtime rather than fixed, and which prints
 * that key.
 */
package com.valroto.fts.mobile.core.analytics.adobe

data class AnalyticsActionDetailDynamic(val dynamicKey: String) : AnalyticsActionDetail(dynamicKey) {
    override fun toString(): String {
        return "Dynamic(dynamicKey=$dynamicKey)"
    }
}
