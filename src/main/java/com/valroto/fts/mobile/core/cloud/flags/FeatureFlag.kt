/*
 * Each constant pairs a Remote Config key with its default string, which FirebaseCloudProvider
 * registers before fetching.
 */
package com.valroto.fts.mobile.core.cloud.flags

/**
 * The remote feature flags the app reads, by their Remote Config key, with the value that
 * applies until (or unless) the remote config has one.
 */
enum class FeatureFlag(val value: String, val defaultValue: String) {
    /**
     * JSON defaults like this one suit getObjectFeatureFlag; plain "true" or "false" ones suit
     * getBooleanFeatureFlag.
     */
    NEWS_STREAK_ENABLED("news_streak_enabled", """{"enabled":true}"""),
    NATIVE_LIVE_BLOG_ENABLED("native_live_blog_enabled", "true"),
    TOP_NAV_DOODLE_ENABLED("top_nav_doodle_enabled", """{"enabled":false,"lottie_file_lightmode":"","lottie_file_darkmode":""}"""),
    SHOW_STRIKE_ADS("show_strike_ads", "false"),
}
