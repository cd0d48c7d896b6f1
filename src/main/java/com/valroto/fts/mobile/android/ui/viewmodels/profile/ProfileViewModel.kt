/*
 * Holds the sign-in state as Compose state. signIn suspends on the profile provider, then replaces
 * profileState with whether a profile came back.
 */
package com.valroto.fts.mobile.android.ui.viewmodels.profile

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.valroto.fts.mobile.core.profile.FoxProfileProvider

/**
 * The user's profile on screen: whether they are signed in, and signing in.
 */
class ProfileViewModel(private val profileProvider: FoxProfileProvider) : ViewModel() {
    /**
     * Starts signed out and is replaced only by signIn.
     */
    var profileState by mutableStateOf(ProfileState())
        private set

    /** Signs the user in from the page [triggeredFrom]; [profileState] says whether it worked. */
    @Suppress("UnusedParameter")
    suspend fun signIn(activity: Context, triggeredFrom: String, analyticsPageType: String) {
        // A non-null result counts as signed in. A null result sets isLoggedIn to false, even if
        // it was true before.
        profileState = ProfileState(isLoggedIn = profileProvider.signIn() != null)
    }
}

data class ProfileState(val isLoggedIn: Boolean = false)
