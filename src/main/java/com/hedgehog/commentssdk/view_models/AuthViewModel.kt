/*
 * Sign-in state for the comment screens. isAuthenticated is AuthRepository's shared flow, passed
 * through unchanged. signIn runs the repository's login in viewModelScope, and isAuthenticating
 * stays true while it runs.
 */
package com.hedgehog.commentssdk.view_models

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.LoginTriggerSource
import com.hedgehog.commentssdk.data.repository.AuthRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** The comments session for the screens: whether the user is signed in, and signing in. */
class AuthViewModel : ViewModel() {
    val isAuthenticated: StateFlow<Boolean> = AuthRepository.isAuthenticatedFlow

    private val _isAuthenticating = MutableStateFlow(false)
    val isAuthenticating: StateFlow<Boolean> = _isAuthenticating

    /** Asks the host to sign the user in; a second tap while that runs does nothing. */
    fun signIn() {
        // The flag is set before the coroutine starts, so any call that arrives before the first
        // login finishes returns here.
        if (_isAuthenticating.value) return
        _isAuthenticating.value = true
        viewModelScope.launch {
            try {
                AuthRepository.login(source = LoginTriggerSource.COMMENTS)
            } catch (e: Exception) {
                // A failed login reaches only the SDK error handler; this view model never writes
                // isAuthenticated.
                CommentsSdk.errorHandler.handleException(e)
            } finally {
                // This is cleared in finally, so a failure or a cancellation still lets the user
                // tap sign-in again.
                _isAuthenticating.value = false
            }
        }
    }
}

/**
 * What the sign-in button does when the host provides it; null signs in through [AuthViewModel].
 * Static local: providing a new value recomposes the whole subtree under the provider.
 */
val LocalSignInTappedCallback = staticCompositionLocalOf<(() -> Unit)?> { null }
