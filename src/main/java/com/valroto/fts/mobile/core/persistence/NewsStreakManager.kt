/*
 * Keeps a daily news-reading streak in a Preferences DataStore, gated by a remote feature flag.
 * completeToday updates the current, longest and longest-before-today counts and the completion
 * date in one edit. dismissMessage stores the date the message was hidden. observeState turns the
 * stored values into a NewsStreakState whenever they change. All three check isEnabled first, so
 * while the flag is off nothing is written and observers get a default state.
 */
package com.valroto.fts.mobile.core.persistence

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

import com.valroto.fts.mobile.core.cloud.CloudProvider
import com.valroto.fts.mobile.core.cloud.flags.ExperimentFlagConfig
import com.valroto.fts.mobile.core.cloud.flags.FeatureFlag
import com.valroto.fts.mobile.core.logging.TimberLoggingProvider

import java.time.LocalDate
import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf

class NewsStreakManager(
    private val dataStore: DataStore<Preferences>,
    private val cloudProvider: CloudProvider,
    private val loggingProvider: TimberLoggingProvider,
) {

    /**
     * Local date from the system clock and default zone; every date comparison in this class goes
     * through it.
     */
    private val todayProvider: () -> LocalDate = { LocalDate.now() }
    /**
     * Combined in observeState, so any new value emitted here reruns the mapping and re-reads
     * today's date even when the stored data is unchanged.
     */
    private val stateRefresh = MutableStateFlow(0L)

    /**
     * Returns true when the edit succeeded or today was already recorded, and false when the flag
     * is off or the write failed; cancellation is rethrown so it still propagates.
     */
    suspend fun completeToday(): Boolean {
        if (!isEnabled()) return false
        return try {
            val today = todayProvider()
            dataStore.edit { preferences ->
                val lastCompletedDate = preferences[LAST_COMPLETED_DATE_KEY]?.parseLocalDateOrNull()
                // A second completion on the same day changes nothing, so repeated calls within a
                // day are harmless.
                if (lastCompletedDate != today) {
                    val currentStreak = preferences[CURRENT_STREAK_KEY] ?: 0
                    val longestStreak = preferences[LONGEST_STREAK_KEY] ?: 0
                    // the streak continues only when the previous completion was yesterday
                    val newStreak = if (lastCompletedDate == today.minusDays(1)) currentStreak + 1 else 1
                    // Example: last completion yesterday with current 3 and longest 5 gives a new
                    // streak of 4, longest stays 5 and this key stores 5; after a gap the streak
                    // restarts at 1.
                    preferences[LONGEST_STREAK_BEFORE_TODAY_KEY] = longestStreak
                    preferences[CURRENT_STREAK_KEY] = newStreak
                    preferences[LONGEST_STREAK_KEY] = maxOf(longestStreak, newStreak)
                    preferences[LAST_COMPLETED_DATE_KEY] = today.toString()
                }
            }
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            loggingProvider.error("Unable to update news streak", exception = e)
            false
        }
    }

    /**
     * Marks the message as dismissed for today only; failures are logged and swallowed.
     */
    suspend fun dismissMessage() {
        if (!isEnabled()) return
        try {
            dataStore.edit { preferences ->
                preferences[LAST_MESSAGE_DISMISSED_DATE_KEY] = todayProvider().toString()
            }
        } catch (e: Exception) {
            loggingProvider.error("Unable to dismiss news streak message", exception = e)
        }
    }

    fun isEnabled(): Boolean {
        // A missing flag configuration counts as disabled.
        val config = cloudProvider.getObjectFeatureFlag(FeatureFlag.NEWS_STREAK_ENABLED, ExperimentFlagConfig::class.java)
        return config != null && config.enabled
    }

    /**
     * The flag is read once per call, so a later flag change affects only flows requested
     * afterwards.
     */
    fun observeState(): Flow<NewsStreakState> {
        if (!isEnabled()) {
            return flowOf(NewsStreakState())
        }

        return combine(dataStore.data, stateRefresh) { preferences, _ ->
            val today = todayProvider()
            val lastCompletedDate = preferences[LAST_COMPLETED_DATE_KEY]?.parseLocalDateOrNull()
            val lastMessageDismissedDate = preferences[LAST_MESSAGE_DISMISSED_DATE_KEY]?.parseLocalDateOrNull()
            val rawCurrentStreak = preferences[CURRENT_STREAK_KEY] ?: 0
            val longestStreak = preferences[LONGEST_STREAK_KEY] ?: 0
            // Falls back to the current longest streak when no earlier value was stored.
            val longestStreakBeforeToday = preferences[LONGEST_STREAK_BEFORE_TODAY_KEY] ?: longestStreak
            // a stored streak is only still alive if it was completed today or yesterday
            val visibleCurrentStreak = when (lastCompletedDate) {
                // Example: if today is the 10th and the last completion was the 8th, the streak
                // shows as 0, while the stored count is only reset by the next completeToday.
                today, today.minusDays(1) -> rawCurrentStreak
                else -> 0
            }

            // The message shows only on a day with a completion and stays hidden once dismissed
            // that same day.
            NewsStreakState(
                currentStreak = visibleCurrentStreak,
                longestStreak = longestStreak,
                longestStreakBeforeToday = longestStreakBeforeToday,
                completedToday = lastCompletedDate == today,
                isEnabled = true,
                shouldShowMessage = lastCompletedDate == today && lastMessageDismissedDate != today,
            )
        }.catch { e ->
            loggingProvider.error("Unable to read news streak state", exception = e)
            // Read errors are logged and replaced by a default state, after which the flow
            // completes.
            emit(NewsStreakState())
        }
    }

    /**
     * Stored dates come from LocalDate.toString in ISO form; anything that fails to parse yields
     * null and is treated as no date.
     */
    private fun String.parseLocalDateOrNull(): LocalDate? =
        try {
            LocalDate.parse(this)
        } catch (e: Exception) {
            null
        }

    /**
     * Key names are the stored identifiers; renaming one leaves the existing stored value unread.
     */
    companion object {
        val CURRENT_STREAK_KEY = intPreferencesKey("news_streak_current")
        val LONGEST_STREAK_KEY = intPreferencesKey("news_streak_longest")
        val LONGEST_STREAK_BEFORE_TODAY_KEY = intPreferencesKey("news_streak_longest_before_today")
        val LAST_COMPLETED_DATE_KEY = stringPreferencesKey("news_streak_last_completed_date")
        val LAST_MESSAGE_DISMISSED_DATE_KEY = stringPreferencesKey("news_streak_last_message_dismissed_date")
    }
}
