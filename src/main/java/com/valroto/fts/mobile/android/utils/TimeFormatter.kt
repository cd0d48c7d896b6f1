/*
 * Formats dates with Android's DateUtils, as relative or absolute text for shelves and as absolute
 * text for articles, measuring age against the current wall-clock time.
 */
package com.valroto.fts.mobile.android.utils

import android.content.Context
import android.text.format.DateUtils
import java.util.Date

/**
 * The app's dates as text: shelves say how long ago (or the day, past a day), articles give the
 * day and time.
 */
class TimeFormatter(private val context: Context) {

    fun getShelfTimestamp(date: Date): String {
        val now = System.currentTimeMillis()
        // A date under 24 hours old reads as relative text to the minute, such as 5 minutes ago.
        // From a full day on, it shows an abbreviated date without the year. A future date gives a
        // negative difference and takes the relative branch.
        return if (now - date.time < DateUtils.DAY_IN_MILLIS) {
            DateUtils.getRelativeTimeSpanString(date.time, now, DateUtils.MINUTE_IN_MILLIS).toString()
        } else {
            DateUtils.formatDateTime(context, date.time, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH)
        }
    }

    /** No date, no timestamp. */
    @JvmName("getShelfTimestampOrNull")
    fun getShelfTimestamp(date: Date?): String? = date?.let { getShelfTimestamp(it) }

    /**
     * Shows the year and time as well as the abbreviated date.
     */
    fun getArticleTimestamp(date: Date): String =
        DateUtils.formatDateTime(
            context, date.time,
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_ABBREV_MONTH,
        )
}
