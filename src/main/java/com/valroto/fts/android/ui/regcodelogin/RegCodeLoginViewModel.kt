/*
 * Holds the registration-code state for the login screen and routes away when the profile shows a
 * linked account without a profile. Codes are written through regCodeFlow and read through the
 * read-only regCodeState, while activationUrl is a plain property read alongside each code.
 */
package com.valroto.fts.android.ui.regcodelogin

import com.valroto.fts.android.R
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import mc.ConfigInteractor
import navigation.NavigationCommand
import profile.ProfileAccount
import va.ScreenRouter
import xa.BaseViewModel
import zc.DeviceDataProvider

@HiltViewModel
class RegCodeLoginViewModel @Inject constructor(
    val configInteractor: ConfigInteractor,
    val deviceData: DeviceDataProvider,
    screenRouter: ScreenRouter
) : BaseViewModel(screenRouter) {
    /**
     * Public and mutable, so code outside the class can publish new codes; observers should use
     * regCodeState.
     */
    val regCodeFlow = MutableStateFlow("")

    val regCodeState: StateFlow<String> = regCodeFlow.asStateFlow()

    /**
     * Not observable: the fragment reads it only when a new code arrives, so changing it alone
     * does not update the screen.
     */
    var activationUrl: String = ""

    override fun onStart() {
        super.onStart()
        // Runs on every start, in the screen's scope, so the collector stops with the screen.
        scope.launch {
            configInteractor.profileStore().profileState.collect {
                // Checked on every emission, so each matching profile update issues another
                // navigate command.
                if (it.account.isLinked && !(it.account as ProfileAccount.HasAccount).hasProfile) {
                    screenRouter.navigate(NavigationCommand.Navigate(R.id.welcomeFragment))
                }
            }
        }
    }
}
