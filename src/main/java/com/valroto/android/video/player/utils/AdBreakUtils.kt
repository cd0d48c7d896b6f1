/*
 * Formats the remaining time of an ad break for its countdown.
 */
package com.valroto.android.video.player.utils

import java.util.Locale

object AdBreakUtils {
    /** Remaining ad time as m:ss, e.g. 18000 ms gives "0:18". */
    @JvmStatic
    fun getAdDurationTextFormatted(remainingMs: Long): String {
        // Rounds up, so 1 ms shows 0:01; a negative value shows 0:00.
        val seconds = (remainingMs.coerceAtLeast(0) + 999) / 1000
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60)
    }
}
