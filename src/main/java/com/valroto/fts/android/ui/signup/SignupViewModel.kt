package com.valroto.fts.android.ui.signup

import com.valroto.fts.android.R
import config.ConfigInteractor
import kotlinx.coroutines.launch
import navigation.NavCommand
import navigation.ScreenRouter
import profile.ProfileAccount
import viewmodel.BaseViewModel

class SignupViewModel(
    screenRouter: ScreenRouter,
    val configInteractor: ConfigInteractor
) : BaseViewModel(
    screenRouter = screenRouter
) {
    override fun onStart() {
        super.onStart()

        // Collection keeps running after the first match, so every later signed-in state without
        // setup routes to the welcome screen again.
        signInDelegate()
    }

    private fun signInDelegate() {
        scope.launch {
            configInteractor.profileStore().profileState.collect { accountState ->
                // A signed-in account that needs no further setup goes on to the welcome screen
                if (accountState.account.isSignedIn() &&
                    !(accountState.account as ProfileAccount.HasAccount).needsSetup
                ) {
                    screenRouter.route(
                        NavCommand.Navigate(
                            R.id.welcomeFragment
                        )
                    )
                }
            }
        }
    }
}
