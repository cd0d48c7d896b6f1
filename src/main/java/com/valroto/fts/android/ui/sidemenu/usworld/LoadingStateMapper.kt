package com.valroto.fts.android.ui.sidemenu.usworld

import kotlinx.coroutines.flow.FlowCollector
import oc.ConfigState

internal class LoadingStateMapper(private val downstream: FlowCollector<Boolean>) :
    FlowCollector<ConfigState> {
    override suspend fun emit(value: ConfigState) {
        // Emits true only when the status code is exactly LOADING; every other code gives false.
        downstream.emit(value.status == ConfigState.LOADING)
    }
}
