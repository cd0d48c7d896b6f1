/*
 * The live reactions mode is stored in SecureStorage under one key and mirrored in a StateFlow.
 * The flow loads on the first read of current and falls back to FULL when nothing or an unknown
 * name is stored. nextAfter cycles only through the non-OFF modes: FULL goes to COUNTS_ONLY,
 * COUNTS_ONLY goes to FULL, and OFF (index -1, plus 1) goes to FULL.
 */
package com.hedgehog.commentssdk.data.domain

import com.hedgehog.commentssdk.data.storage.SecureStorage
import kotlin.enums.EnumEntries
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** How live reactions show: flying particles and counts, counts only, or not at all. Kept across runs. */
enum class ReactionsDisplayMode {
    FULL, COUNTS_ONLY, OFF;

    /**
     * Writes storage before the flow, so any reader that sees the new mode finds it already
     * stored.
     */
    fun persist() {
        SecureStorage.putString(KEY, name)
        _current.value = this
    }

    companion object {
        private const val KEY = "reactions_display_mode"
        private val _current = MutableStateFlow<ReactionsDisplayMode?>(null)

        /** The stored mode; FULL until one is chosen. */
        val current: StateFlow<ReactionsDisplayMode?>
            get() = _current.also { flow ->
                if (flow.value == null) flow.value = runCatching { valueOf(SecureStorage.getString(KEY)!!) }.getOrDefault(FULL)
            }
    }
}

/** The mode the toggle moves to after [mode]; OFF is set by the host, not by the toggle. */
fun EnumEntries<ReactionsDisplayMode>.nextAfter(mode: ReactionsDisplayMode): ReactionsDisplayMode =
    filter { it != ReactionsDisplayMode.OFF }.let { it[(it.indexOf(mode) + 1) % it.size] }
