package com.valroto.fts.android.ui.regcodelogin

import com.valroto.fts.android.R
import config.ConfigInteractor
import dagger.hilt.android.lifecycle.HiltViewModel
import device.DeviceDataProvider
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import navigation.NavigateCommand
import navigation.ScreenRouter
import profile.ProfileAccount
import viewmodel.BaseViewModel

@HiltViewModel
class RegCodeLoginViewModel @Inject constructor(
    val configInteractor: ConfigInteractor,
    val deviceData: DeviceDataProvider,
    screenRouter: ScreenRouter
) : BaseViewModel(screenRouter) {
    /**
     * Starts empty, so collectors first get an empty code before a real one arrives.
     */
    val regCodeFlow = MutableStateFlow("")

    val regCodeState: StateFlow<String> = regCodeFlow.asStateFlow()

    var activationUrl: String = ""

    override fun onStop() {
        super.onStop()
        // Runs on every stop, and each run starts a new collector that is never cancelled until
        // the scope ends.
        viewModelScope.launch {
            configInteractor.profileStore().profileFlow.collect {
                // Navigates to the welcome screen whenever a linked account without a profile is
                // emitted; the cast assumes linked accounts are HasAccount.
                if (it.account.isLinked && !(it.account as ProfileAccount.HasAccount).hasProfile) {
                    router.navigate(NavigateCommand.Navigate(R.id.welcomeFragment))
                }
            }
        }
    }
}
