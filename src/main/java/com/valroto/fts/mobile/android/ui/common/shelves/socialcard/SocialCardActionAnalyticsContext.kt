/*
 * Carries the page name and page type used in social card analytics.
 */
package com.valroto.fts.mobile.android.ui.common.shelves.socialcard

data class SocialCardActionAnalyticsContext(val pageName: String, val pageType: String)
