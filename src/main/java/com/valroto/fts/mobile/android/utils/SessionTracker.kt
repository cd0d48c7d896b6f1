/*
 * Records a start time on the elapsed-realtime clock and reports whole seconds since then.
 */
package com.valroto.fts.mobile.android.utils

import android.os.SystemClock

/**
 * How long a page has been on screen since its session started.
 */
class SessionTracker {
    private var sessionStart: Long? = null

    fun startSession() {
        sessionStart = SystemClock.elapsedRealtime()
    }

    val elapsedSeconds: Long
        get() = sessionStart?.let { (SystemClock.elapsedRealtime() - it) / 1000 } ?: 0
}
