/*
 * Text helpers for the comment screens: short counts, relative ages, ordered sets and media URLs.
 * Each result depends only on its arguments, apart from formatDate's default clock and zone and
 * mediaImageUrl's read of CommentsSdk.apiUrl. withAtStart builds a LinkedHashSet, so adding item
 * before the rest keeps it first and present only once.
 */
package com.hedgehog.commentssdk.utils

import com.hedgehog.commentssdk.CommentsSdk
import java.text.NumberFormat
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * A count in short form: 950, 1.2K, 12K, 3.4M. [extended] writes counts under ten thousand in full
 * (9,876). Null gives an empty text.
 */
fun humanReadableShort(number: Int?, extended: Boolean = false): String {
    val n = number ?: return ""
    // Below ten, one decimal is kept unless it is zero, so 1000 gives "1K" and 1234 gives "1.2K".
    // From ten up the value is truncated, so 12_999 gives "12K" and 999_999 gives "999K".
    fun short(value: Double, suffix: String) =
        (if (value < 10) String.format(Locale.US, "%.1f", value).removeSuffix(".0") else value.toInt().toString()) + suffix
    return when {
        // Negative counts also land here and print in full.
        n < 1000 -> n.toString()
        extended && n < 10_000 -> NumberFormat.getIntegerInstance(Locale.US).format(n)
        n < 1_000_000 -> short(n / 1000.0, "K")
        else -> short(n / 1_000_000.0, "M")
    }
}

/** How long ago [instant] was, as a comment's time stamp: now, 5m, 3h, 2d, then the date. */
fun formatDate(instant: Instant, now: Instant = Instant.now()): String {
    val age = Duration.between(instant, now)
    return when {
        // An instant in the future gives a negative age, which also reads "now".
        age.toMinutes() < 1 -> "now"
        // Units are truncated, so 119 minutes reads "1h".
        age.toHours() < 1 -> "${age.toMinutes()}m"
        age.toDays() < 1 -> "${age.toHours()}h"
        age.toDays() < 7 -> "${age.toDays()}d"
        else -> DateTimeFormatter.ofPattern("MMM d", Locale.US).withZone(ZoneId.systemDefault()).format(instant)
    }
}

/** [set] with [item] first, and once. */
fun <T> withAtStart(set: Set<T>, item: T): Set<T> = LinkedHashSet<T>().apply { add(item); addAll(set) }

/** A media path of the comments server as a full URL; full URLs stay as they are. */
fun String.mediaImageUrl(): String = if (startsWith("http")) this else "${CommentsSdk.apiUrl}avatars/$this"
