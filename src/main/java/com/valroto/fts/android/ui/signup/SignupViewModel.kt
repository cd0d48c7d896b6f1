/*
 * Watches the profile state from the config interactor once the view model starts, and asks the
 * screen router to move to the welcome screen when the account qualifies.
 */
package com.valroto.fts.android.ui.signup

import com.valroto.fts.android.R
import kotlinx.coroutines.launch
import mc.ConfigInteractor
import navigation.NavigationCommand
import profile.ProfileAccount
import va.ScreenRouter
import xa.BaseViewModel

class SignupViewModel(
    screenRouter: ScreenRouter,
    val configInteractor: ConfigInteractor
) : BaseViewModel(
    screenRouter = screenRouter
) {
    override fun onStart() {
        super.onStart()

        signInDelegate()
    }

    private fun signInDelegate() {
        // The collection keeps running in scope, so every qualifying emission sends another
        // navigate command.
        scope.launch {
            // The cast is reached only after hasAccount() returns true, because && short-circuits.
            configInteractor.profileStore().profileState.collect { accountState ->
                // A signed-in account that needs no further setup goes on to the welcome screen
                if (accountState.account.hasAccount() &&
                    !(accountState.account as ProfileAccount.HasAccount).needsSetup
                ) {
                    screenRouter.navigate(
                        NavigationCommand.Navigate(
                            R.id.welcomeFragment
                        )
                    )
                }
            }
        }
    }
}
