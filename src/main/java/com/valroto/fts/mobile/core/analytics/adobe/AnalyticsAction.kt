/*
 * Lists the user actions reported as analytics action events.
 */
package com.valroto.fts.mobile.core.analytics.adobe

/**
 * The action events the app reports.
 */
enum class AnalyticsAction {
    ProfileSignOut,
    BannerAction,
    ProfileInitiated,
    SocialShare,
    CommentInteraction,
}
