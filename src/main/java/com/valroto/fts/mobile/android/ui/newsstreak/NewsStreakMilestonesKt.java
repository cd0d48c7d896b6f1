/*
 * Fixed table of news streak milestones at 1, 2, 10, 30 and 365 days, each pairing its day count
 * with the string and drawable resources for that badge.
 */
package com.valroto.fts.mobile.android.ui.newsstreak;

import com.valroto.fts.mobile.android.R;

import java.util.List;

import kotlin.collections.CollectionsKt__CollectionsKt;

public abstract class NewsStreakMilestonesKt {
    /**
     * Entries are listed in ascending day order, and the list is built once, when the class is
     * first initialised.
     */
    public static final List NewsStreakMilestones = CollectionsKt__CollectionsKt.listOf(new NewsStreakMilestone[]{new NewsStreakMilestone(1, R.string.news_streak_badge_welcome, R.drawable.news_streak_badge_welcome), new NewsStreakMilestone(2, R.string.news_streak_badge_in_the_know, R.drawable.news_streak_badge_in_the_know), new NewsStreakMilestone(10, R.string.news_streak_badge_local_regular, R.drawable.news_streak_badge_local_regular), new NewsStreakMilestone(30, R.string.news_streak_badge_community_insider, R.drawable.news_streak_badge_community_insider), new NewsStreakMilestone(365, R.string.news_streak_badge_hometown_hero, R.drawable.news_streak_badge_hometown_hero)});
}
