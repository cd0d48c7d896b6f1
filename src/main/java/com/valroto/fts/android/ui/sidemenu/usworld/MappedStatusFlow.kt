/*
 * Turns the config status StateFlow into a Boolean flow that is true while the status is LOADING,
 * by collecting the source through LoadingStateMapper.
 */
package com.valroto.fts.android.ui.sidemenu.usworld

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import oc.ConfigState

internal class MappedStatusFlow(private val source: StateFlow<ConfigState>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(LoadingStateMapper(collector))
    }

}
