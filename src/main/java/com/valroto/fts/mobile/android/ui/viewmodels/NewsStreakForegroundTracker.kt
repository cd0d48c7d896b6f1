/*
 * Measures foreground time against a 15-second target. resume opens an interval, pause adds that
 * interval to a running total, and activeDuration adds any open interval on each read. The clock
 * can be injected and defaults to elapsed realtime.
 */
package com.valroto.fts.mobile.android.ui.viewmodels

import android.os.SystemClock
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

/**
 * Foreground time that counts toward a news streak.
 */
val NewsStreakQualifyingDuration: Duration = 15.seconds

/**
 * Adds up the time the app spends in the foreground (between [resume] and [pause]) toward
 * [targetDuration], until it is [complete]d or [reset].
 */
class ActiveForegroundTimeTracker(
    val targetDuration: Duration = NewsStreakQualifyingDuration,
    private val clock: () -> Long = SystemClock::elapsedRealtime,
) {
    private var accumulatedMs = 0L
    private var resumedAtMs: Long? = null

    var isCompleted: Boolean = false
        private set

    /**
     * Example: 4000 ms already added and resumed at 10000, then read at clock 12500, gives 6.5 s.
     */
    val activeDuration: Duration
        get() = (accumulatedMs + (resumedAtMs?.let { clock() - it } ?: 0L)).milliseconds

    fun resume() {
        // A second resume while running is ignored, so the start time doesn't move. After
        // completion nothing starts again until reset.
        if (!isCompleted && resumedAtMs == null) resumedAtMs = clock()
    }

    fun pause() {
        resumedAtMs?.let { accumulatedMs += clock() - it }
        resumedAtMs = null
    }

    fun complete() {
        pause()
        isCompleted = true
    }

    fun reset() {
        accumulatedMs = 0L
        resumedAtMs = null
        isCompleted = false
    }
}
