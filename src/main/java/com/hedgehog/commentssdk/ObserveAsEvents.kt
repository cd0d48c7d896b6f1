/*
 * Collects a flow of one-off events from a composable, and only while the lifecycle owner is at
 * least started.
 */
package com.hedgehog.commentssdk

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/** Hands each event of [flow] to [onEvent] while the screen is started; [key1] restarts the collection. */
@Composable
fun <T> ObserveAsEvents(flow: Flow<T>, key1: Any? = null, onEvent: (T) -> Unit) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keeps the latest onEvent, so a lambda that changes between recompositions does not restart
    // the collection.
    val currentOnEvent by rememberUpdatedState(onEvent)
    LaunchedEffect(flow, lifecycleOwner.lifecycle, key1) {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // On the main thread, Main.immediate handles each event without dispatching it again.
            // This keeps an event emitted just before stop from being left waiting in a queue.
            withContext(Dispatchers.Main.immediate) { flow.collect { currentOnEvent(it) } }
        }
    }
}
