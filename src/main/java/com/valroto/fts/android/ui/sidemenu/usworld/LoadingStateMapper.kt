package com.valroto.fts.android.ui.sidemenu.usworld

import kotlinx.coroutines.flow.FlowCollector
import oc.StatusState

internal class LoadingStateMapper(private val downstream: FlowCollector<Boolean>) :
    FlowCollector<StatusState> {
    override suspend fun emit(value: StatusState) {
        // Emits true only when the status code is exactly 2; every other code gives false.
        downstream.emit(value.code == 2)
    }
}
