package com.valroto.fts.mobile.core.persistence

/**
 * The news streak as the UI sees it. The default is the state of a disabled streak.
 */
data class NewsStreakState(
    val currentStreak: Int = 0,
    val longestStreak: Int = 0,
    val longestStreakBeforeToday: Int = 0,
    val completedToday: Boolean = false,
    val isEnabled: Boolean = false,
    val shouldShowMessage: Boolean = false,
)
