package com.valroto.fts.android.ui.sidemenu.settings.pager.privacy

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import mc.ConfigInteractor
import zc.StationProvider

class PrivacyViewModel(
    private val configInteractor: ConfigInteractor,
    private val selectedStationProvider: StationProvider,
) : ViewModel() {

    /**
     * Starts as an empty string, and only this class can write it. Readers get the read-only view.
     */
    private val _text = MutableStateFlow<String>("")
    val text = _text.asStateFlow()
}
