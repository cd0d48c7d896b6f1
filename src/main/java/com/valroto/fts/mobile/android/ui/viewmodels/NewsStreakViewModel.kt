/*
 * Runs a daily news-streak timer based on streak state and app events. Each streak state emission
 * goes to onNewsStreakStateChanged, which stops, pauses or starts the timer. startTimerIfEligible
 * resumes the foreground tracker, waits out the remaining time, then asks the manager to complete
 * today. A separate event flow turns a pending profile sign-in into the shouldOpenProfile flag.
 * The timer can only start after shouldTrackForeground is set to true.
 */
package com.valroto.fts.mobile.android.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valroto.fts.mobile.core.events.AppEvent
import com.valroto.fts.mobile.core.events.AppEventDispatcher
import com.valroto.fts.mobile.core.persistence.NewsStreakManager
import com.valroto.fts.mobile.core.persistence.NewsStreakState
import kotlin.time.Duration
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class NewsStreakViewModel(
    private val newsStreakManager: NewsStreakManager,
    private val foregroundTracker: ActiveForegroundTimeTracker,
    appEventDispatcher: AppEventDispatcher
) : ViewModel() {

    /**
     * Sharing starts eagerly, so init can collect it with no UI subscriber. A default
     * NewsStreakState is used until the manager emits.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    val newsStreakState = newsStreakManager
        .observeState()
        .stateIn(viewModelScope, SharingStarted.Eagerly, NewsStreakState())

    private val _shouldOpenProfile = MutableStateFlow(false)
    val shouldOpenProfile = _shouldOpenProfile.asStateFlow()

    private var timerJob: Job? = null
    /**
     * While this is false, startTimerIfEligible does nothing. Setting it does not start the timer
     * by itself: a later state emission or a direct call is needed.
     */
    var shouldTrackForeground: Boolean = false

    var profileSignInPending: Boolean = false

    init {
        newsStreakState
            .onEach { onNewsStreakStateChanged(it) }
            .launchIn(viewModelScope)

        appEventDispatcher.events
            .onEach { onAppEvent(it) }
            .launchIn(viewModelScope)
    }

    private fun onNewsStreakStateChanged(state: NewsStreakState) {
        // Completion is checked first, so a completed day stops the timer even when the streak is
        // enabled.
        if (state.completedToday) {
            timerJob?.cancel()
            timerJob = null
            foregroundTracker.complete()
        } else if (state.isEnabled) {
            // On a day that is not yet complete, a tracker still marked completed is reset so it
            // can count again.
            if (foregroundTracker.isCompleted) {
                foregroundTracker.reset()
            }
            startTimerIfEligible(state)
        } else {
            timerJob?.cancel()
            timerJob = null
            foregroundTracker.pause()
        }
    }

    private fun onAppEvent(event: AppEvent) {
        // A sign-in opens the profile only if a profile sign-in was pending. A failed
        // authentication just clears the pending request.
        if (event == AppEvent.SignIn) {
            if (profileSignInPending) {
                profileSignInPending = false
                _shouldOpenProfile.value = true
            }
        } else if (event == AppEvent.AuthenticationEvent.AuthenticationFailed) {
            profileSignInPending = false
        }
    }

    fun dismissMessage() {
        viewModelScope.launch {
            newsStreakManager.dismissMessage()
        }
    }

    fun startTimerIfEligible(state: NewsStreakState) {
        val enabled = state.isEnabled
        val notComplete = !state.completedToday
        // The isActive check stops a repeated state emission from launching a second timer.
        val timerNotRunning = !foregroundTracker.isCompleted && timerJob?.isActive != true
        if (shouldTrackForeground && enabled && notComplete && timerNotRunning) {
            foregroundTracker.resume()
            // Wait out the remaining foreground time, then mark today's streak as complete.
            timerJob = viewModelScope.launch {
                // For example, with a target of 60s and 45s active, the wait is 15s. If active
                // time exceeds the target, the wait is clamped to zero.
                val remaining = foregroundTracker.targetDuration - foregroundTracker.activeDuration
                delay(remaining.coerceAtLeast(Duration.Companion.ZERO))
                val completed = newsStreakManager.completeToday()
                // This is cleared before the retry because this job is still active at this point.
                // Otherwise timerNotRunning would block the retry.
                timerJob = null
                if (completed) {
                    foregroundTracker.complete()
                } else {
                    foregroundTracker.reset()
                    startTimerIfEligible(newsStreakState.value)
                }
            }
        }
    }
}
