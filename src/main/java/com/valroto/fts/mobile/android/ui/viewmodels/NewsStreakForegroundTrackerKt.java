/*
 * Holds the length of foreground time that qualifies for the news streak, fixed at 15 seconds.
 */
package com.valroto.fts.mobile.android.ui.viewmodels;

import kotlin.time.Duration;
import kotlin.time.Duration$Companion;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public abstract class NewsStreakForegroundTrackerKt {
    public static final long NewsStreakQualifyingDuration;

    static {
        Duration$Companion companion = Duration.Companion;
        // Kept as the long form of a Kotlin Duration and set once, when the class is initialised.
        NewsStreakQualifyingDuration = DurationKt.toDuration(15, DurationUnit.SECONDS);
    }
}
