/*
 * Turns the auth repository's state into one snapshot for composables. The two flags come from
 * lifecycle-aware flow collection, while moderator status is queried directly and only when
 * authenticated.
 */
package com.hedgehog.commentssdk.ui.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.hedgehog.commentssdk.data.repository.AuthRepository

/**
 * Three independent flags; nothing here stops a state from being both authenticated and anonymous,
 * or a moderator while signed out.
 */
data class SignedInState(
    val isAuthenticated: Boolean,
    val isAnonymous: Boolean,
    val isModerator: Boolean,
)

/** The comments session as state: recomposes when the user signs in or out. */
@Composable
fun rememberSignedInState(): SignedInState {
    val isAuthenticated by AuthRepository.isAuthenticatedFlow.collectAsStateWithLifecycle()
    val isAnonymous by AuthRepository.isAnonymous.collectAsStateWithLifecycle()
    /**
     * isModerator() is a plain call, so it is re-read whenever either flow changes and recomposes
     * this function.
     */
    return SignedInState(isAuthenticated, isAnonymous, isAuthenticated && AuthRepository.isModerator())
}
