/*
 * Holds the login screen's current step and entered e-mail as state flows that the fragment both
 * reads and writes, and on start watches the profile store to send a signed-in user to the welcome
 * screen. The mutable flows are public so the fragment can write them, while email and state
 * expose the same values read-only.
 */
package com.valroto.fts.android.ui.login

import com.valroto.fts.android.R
import com.valroto.fts.android.ui.base.NavigationHelper
import mc.ConfigInteractor
import navigation.NavigationCommand
import profile.ProfileAccount
import va.ScreenRouter
import xa.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class LoginViewModel(
    screenRouter: ScreenRouter,
    val configInteractor: ConfigInteractor
) : BaseViewModel(screenRouter) {

    val mutableEmail = MutableStateFlow("")
    val email = mutableEmail.asStateFlow()

    /**
     * Starts at EmailState, so a new view model always opens on the e-mail step.
     */
    val mutableState = MutableStateFlow<LoginViewState>(LoginViewState.EmailState)
    val state = mutableState.asStateFlow()

    private val navigationHelper = NavigationHelper(this)

    sealed class LoginViewState {
        object EmailState : LoginViewState()
        object PasswordState : LoginViewState()
    }

    override fun onStart() {
        super.onStart()
        // Every emitted profile state is checked, and navigation is requested for each one whose
        // account exists and has welcomeShown false.
        scope.launch {
            configInteractor.profileStore().profileState.collect { state ->
                if (state.account.hasAccount()) {
                    // The cast follows the hasAccount check and throws if an account reports true
                    // there without being HasAccount.
                    if (!(state.account as ProfileAccount.HasAccount).welcomeShown) {
                        navigationHelper.navigateAction(
                            NavigationCommand.Navigate(R.id.welcomeFragment)
                        )
                    }
                }
            }
        }
    }
}
