/*
 * Immutable value holding streak counters and three flags, each set once through a constructor.
 * equals, hashCode and toString all cover the same six fields, so states with identical values are
 * equal and hash alike.
 */
package com.valroto.fts.mobile.core.persistence;

import unnamed.DatadogTags$$ExternalSyntheticOutline0;

public final class NewsStreakState {
    public final int currentStreak;
    public final int longestStreak;
    public final int longestStreakBeforeToday;
    public final boolean completedToday;
    public final boolean isEnabled;
    public final boolean shouldShowMessage;

    /**
     * Default state; isEnabled is true unless bit 0x10 of the mask is set.
     */
    public NewsStreakState(int mask) {
        // Only bit 0x10 matters: mask 0x30 gives 0x30 & 0x10 = 0x10, so isEnabled is false, while
        // mask 0x0F gives 0 and isEnabled true; every counter starts at 0 and the other flags at
        // false.
        this(0, 0, 0, false, (mask & 0x10) == 0, false);
    }

    public NewsStreakState(int currentStreak, int longestStreak, int longestStreakBeforeToday, boolean completedToday,
            boolean isEnabled, boolean shouldShowMessage) {
        this.currentStreak = currentStreak;
        this.longestStreak = longestStreak;
        this.longestStreakBeforeToday = longestStreakBeforeToday;
        this.completedToday = completedToday;
        this.isEnabled = isEnabled;
        this.shouldShowMessage = shouldShowMessage;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NewsStreakState)) {
            return false;
        }
        NewsStreakState state = (NewsStreakState) o;
        // Fields are checked in declaration order and the first mismatch returns false; a null or
        // non-NewsStreakState argument has already returned false above.
        if (currentStreak != state.currentStreak) {
            return false;
        }
        if (longestStreak != state.longestStreak) {
            return false;
        }
        if (longestStreakBeforeToday != state.longestStreakBeforeToday) {
            return false;
        }
        if (completedToday != state.completedToday) {
            return false;
        }
        if (isEnabled != state.isEnabled) {
            return false;
        }
        return shouldShowMessage == state.shouldShowMessage;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the value itself, so currentStreak 3 seeds 93; the running
        // value is then passed through helper m together with each later field and 31.
        int result = Integer.hashCode(currentStreak) * 31;
        int withLongest = DatadogTags$$ExternalSyntheticOutline0.m(longestStreak, result, 31);
        int withFlags = DatadogTags$$ExternalSyntheticOutline0.m(DatadogTags$$ExternalSyntheticOutline0.m(DatadogTags$$ExternalSyntheticOutline0.m(longestStreakBeforeToday,
                withLongest, 31), 31, completedToday), 31, isEnabled);
        // Boolean.hashCode adds 1231 for true or 1237 for false; any new field must join both
        // equals and this hash so equal states keep equal hashes.
        return Boolean.hashCode(shouldShowMessage) + withFlags;
    }

    @Override
    public final String toString() {
        return DatadogTags$$ExternalSyntheticOutline0.m(currentStreak, longestStreak, "NewsStreakState(currentStreak=",
                ", longestStreak=", ", longestStreakBeforeToday=").append(longestStreakBeforeToday)
                .append(", completedToday=").append(completedToday).append(", isEnabled=").append(isEnabled)
                .append(", shouldShowMessage=").append(shouldShowMessage).append(")").toString();
    }
}
