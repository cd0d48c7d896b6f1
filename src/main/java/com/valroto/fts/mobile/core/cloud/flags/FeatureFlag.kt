package com.valroto.fts.mobile.core.cloud.flags

/**
 * The remote feature flags, by their key, with the value the app takes when no remote value is
 * known.
 */
enum class FeatureFlag(val value: String, val defaultValue: Boolean = false) {
    NEWS_STREAK_ENABLED("news_streak_enabled"),
    NATIVE_LIVE_BLOG_ENABLED("native_live_blog_enabled", true),
    TOP_NAV_DOODLE_ENABLED("top_nav_doodle_enabled"),
    SHOW_STRIKE_ADS("show_strike_ads"),
}
