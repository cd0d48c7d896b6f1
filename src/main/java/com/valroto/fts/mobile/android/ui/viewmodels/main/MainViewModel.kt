/*
 * Tracks whether the remote configuration has been fetched. The model registers with the cloud
 * provider when created, and the provider's completion call sets the one flag the shell observes.
 */
package com.valroto.fts.mobile.android.ui.viewmodels.main

import androidx.lifecycle.ViewModel
import com.valroto.fts.mobile.core.cloud.CloudProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The app shell's state: whether the remote flags have been fetched.
 */
class MainViewModel(val cloudProvider: CloudProvider) : ViewModel() {
    private val _remoteConfigReady = MutableStateFlow(false)
    val remoteConfigReady = _remoteConfigReady.asStateFlow()

    init {
        cloudProvider.addFetchAndActivateCompletedListener(this)
    }

    fun onFetchAndActivateCompleted() {
        // The flag only goes from false to true. Nothing in this class sets it back.
        _remoteConfigReady.value = true
    }
}
