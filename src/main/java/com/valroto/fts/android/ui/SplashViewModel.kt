/*
 * Keeps the splash screen up while the config and profile load, and exposes the selected station
 * id. Two flags feed isLoading: splashLoading is cleared by dismissSplash, and configLoading
 * follows the config state collected in init. A Loaded state leads to loading the profile, storing
 * the account, and only then clearing configLoading.
 */
package com.valroto.fts.android.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mc.ConfigInteractor
import mc.StationState
import profile.ProfileAccount
import zc.DeviceDataProvider
import zc.StationProvider

class SplashViewModel(
    private val configInteractor: ConfigInteractor,
    private val deviceIdProvider: DeviceDataProvider,
    private val selectedStationProvider: StationProvider
) : ViewModel() {
    private val configLoading = MutableStateFlow(true)
    private val splashLoading = MutableStateFlow(true)

    /**
     * True only while both flags are true, so clearing either one, by dismissSplash or by a config
     * outcome, makes it false.
     */
    val isLoading = combine(configLoading, splashLoading) { a, b -> a and b }

    val configState = configInteractor.state
    val stationId = MutableStateFlow<String?>(null)

    init {
        viewModelScope.launch {
            // Read once at start, in its own coroutine, apart from the config collector below.
            stationId.update { selectedStationProvider.getStationId() }
        }

        viewModelScope.launch {
            configState.collect {
                when (it) {
                    is StationState.Loaded -> {
                        // Stays true until handleConfigured has stored the loaded account, which
                        // clears it.
                        configLoading.value = true
                        viewModelScope.launch {
                            handleConfigured()
                        }
                    }

                    is StationState.Error -> {
                        viewModelScope.launch {
                            handleFailed()
                        }
                    }

                    is StationState.Loading -> {
                        configLoading.value = true
                    }

                    else -> {
                        // Any state other than Loaded, Error and Loading counts as finished.
                        configLoading.value = false
                    }
                }
            }
        }
    }

    fun dismissSplash() {
        splashLoading.value = false
    }

    /**
     * The account is set in the profile store before configLoading is cleared, so loading ends
     * only after it is stored.
     */
    fun handleConfigEvent(account: ProfileAccount.HasAccount) {
        configInteractor.profileStore().setAccount(account)
        configLoading.value = false
    }

    /** With the config loaded, the profile is loaded before the splash may end. */
    private fun handleConfigured() {
        handleConfigEvent(configInteractor.profileStore().load())
    }

    /** A failed config ends the splash; the next screen shows the error. */
    private fun handleFailed() {
        configLoading.value = false
    }
}
