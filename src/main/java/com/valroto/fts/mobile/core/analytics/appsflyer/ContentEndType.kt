/*
 * A finished piece of content for attribution: subtypes give its kind, id and seconds spent.
 */
package com.valroto.fts.mobile.core.analytics.appsflyer

/**
 * The content whose end is reported for attribution, with the time spent on it; [value] names its kind.
 */
sealed class ContentEndType(val value: String) {
    abstract val id: String

    abstract val timeSpentSeconds: Long
}
