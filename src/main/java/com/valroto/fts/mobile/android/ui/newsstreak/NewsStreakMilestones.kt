/*
 * Lists the news streak badges: each milestone pairs a day count with the string and drawable
 * resources of its badge.
 */
package com.valroto.fts.mobile.android.ui.newsstreak

import com.valroto.fts.mobile.android.R

/**
 * days is the streak length in days the milestone stands at. badgeNameRes is a string resource and
 * badgeRes a drawable resource.
 */
data class NewsStreakMilestone(
    val days: Int,
    val badgeNameRes: Int,
    val badgeRes: Int,
)

/**
 * Milestones in ascending day order: 1, 2, 10, 30 and 365 days.
 */
val NewsStreakMilestones = listOf(
    NewsStreakMilestone(1, R.string.news_streak_badge_welcome, R.drawable.news_streak_badge_welcome),
    NewsStreakMilestone(2, R.string.news_streak_badge_in_the_know, R.drawable.news_streak_badge_in_the_know),
    NewsStreakMilestone(10, R.string.news_streak_badge_local_regular, R.drawable.news_streak_badge_local_regular),
    NewsStreakMilestone(30, R.string.news_streak_badge_community_insider, R.drawable.news_streak_badge_community_insider),
    NewsStreakMilestone(365, R.string.news_streak_badge_hometown_hero, R.drawable.news_streak_badge_hometown_hero),
)
