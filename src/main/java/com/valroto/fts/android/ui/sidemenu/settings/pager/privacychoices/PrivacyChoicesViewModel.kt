/*
 * Builds a privacy choices URL and exposes it as a StateFlow that stays empty until the URL is
 * built. Once the station state is Loaded and the profile has an account, each emission appends
 * the query parts to the configured host and privacy path. Emissions without an app set id are
 * dropped.
 */
package com.valroto.fts.android.ui.sidemenu.settings.pager.privacychoices

import al.ViewModelScopes
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mc.ConfigInteractor
import mc.StationState
import profile.ProfileAccount
import zc.DeviceDataProvider

class PrivacyChoicesViewModel(
    private val configInteractor: ConfigInteractor,
    private val deviceData: DeviceDataProvider,
) : ViewModel() {

    private val _state = MutableStateFlow<String>("")
    val state = _state.asStateFlow()

    init {
        ViewModelScopes.scopeOf(this).launch {
            // combine emits only after both filtered flows have produced a value, then again
            // whenever either one does.
            combine(
                configInteractor.state.filter { it is StationState.Loaded },
                configInteractor.profileStore().profileState.filter { it.account.hasAccount() },
                transform = { a, b -> a to b },
            ).collect { (_, state) ->
                val appSetId = deviceData.appSetId() ?: return@collect

                val account = state.account as ProfileAccount.HasAccount
                val profileId = if(account.lastAnonymous){
                    account.profileId
                }else{
                    null
                }

                _state.update {
                    val urlConfig = configInteractor.urlConfig()
                    // For last-anonymous profile 7 and app set id x, this gives host + privacyPath
                    // + "lastAnonymousProfileId=7&appsetid=x&path=" + path. Without that profile
                    // it goes straight to "&appsetid".
                    urlConfig.host +
                            urlConfig.privacyPath +
                            (profileId?.let {"lastAnonymousProfileId=${profileId}" } ?: "" )+
                            "&appsetid=${appSetId}"+
                            "&path=${urlConfig.path}"
                }
            }
        }
    }
}
