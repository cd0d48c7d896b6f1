/*
 * Carries app-wide events from any dispatcher to every collector through one shared flow.
 */
package com.valroto.fts.mobile.core.events

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * What happened in the app that other parts react to.
 */
sealed interface AppEvent {
    data object SignIn : AppEvent

    sealed interface AuthenticationEvent : AppEvent {
        data object AuthenticationFailed : AuthenticationEvent
    }
}

/**
 * Hands the app's events to everyone who listens.
 */
class AppEventDispatcher {
    /**
     * There is no replay, so collectors see only later events. tryEmit drops an event when nobody
     * collects or all 16 buffer slots are full.
     */
    private val _events = MutableSharedFlow<AppEvent>(extraBufferCapacity = 16)
    val events: SharedFlow<AppEvent> = _events.asSharedFlow()

    fun dispatch(event: AppEvent) {
        _events.tryEmit(event)
    }
}
