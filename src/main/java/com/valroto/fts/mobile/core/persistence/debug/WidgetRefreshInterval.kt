/*
 * Lists the refresh periods a home screen widget can use, each holding its length as a Kotlin
 * Duration.
 */
package com.valroto.fts.mobile.core.persistence.debug

import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes

/**
 * How often the home screen widgets fetch new stories; testers can pick a shorter interval.
 */
enum class WidgetRefreshInterval(val duration: Duration) {
    FIFTEEN_MINUTES(15.minutes),
    THIRTY_MINUTES(30.minutes),
    ONE_HOUR(1.hours),
}
