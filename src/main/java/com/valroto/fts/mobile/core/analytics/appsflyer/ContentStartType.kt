/*
 * A started piece of content for attribution: subtypes give its kind and id.
 */
package com.valroto.fts.mobile.core.analytics.appsflyer

/**
 * The content whose start is reported for attribution; [value] names its kind.
 */
sealed class ContentStartType(val value: String) {
    abstract val id: String
}
