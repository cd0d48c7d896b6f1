/*
 * Immutable value that pairs a number of days with two resource ids, one for a badge name string
 * and one for a badge image. Equality, hashing and the text form all use exactly these three
 * fields.
 */
package com.valroto.fts.mobile.android.ui.newsstreak;

import unnamed.DatadogTags$$ExternalSyntheticOutline0;

public final class NewsStreakMilestone {
    public final int badgeNameRes;
    public final int badgeRes;
    public final int days;

    public NewsStreakMilestone(int days, int badgeNameRes, int badgeRes) {
        this.days = days;
        this.badgeNameRes = badgeNameRes;
        this.badgeRes = badgeRes;
    }

    /**
     * Two milestones are equal only when days, name resource and badge resource all match; null or
     * any other type gives false.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof NewsStreakMilestone) {
            NewsStreakMilestone newsStreakMilestone = (NewsStreakMilestone) obj;
            return this.days == newsStreakMilestone.days && this.badgeNameRes == newsStreakMilestone.badgeNameRes && this.badgeRes == newsStreakMilestone.badgeRes;
        }
        return false;
    }

    public final int hashCode() {
        // Folds the hashes of days, name resource and badge resource together, so milestones that
        // are equal by the rule above always hash alike.
        return Integer.hashCode(this.badgeRes) + DatadogTags$$ExternalSyntheticOutline0.m(this.badgeNameRes, Integer.hashCode(this.days) * 31, 31);
    }

    public final String toString() {
        StringBuilder sb = DatadogTags$$ExternalSyntheticOutline0.m(this.days, this.badgeNameRes, "NewsStreakMilestone(days=", ", badgeNameRes=", ", badgeRes=");
        return DatadogTags$$ExternalSyntheticOutline0.m(this.badgeRes, ")", sb);
    }
}
