/*
 * Flow that maps each upstream UI state to true when it is Loading and false for any other state.
 */
package com.valroto.fts.android.ui.sidemenu.weather

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kc.PlayerFactory

class LoadingStateFlow(
    private val upstream: Flow<PlayerFactory.UiState>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(object : FlowCollector<PlayerFactory.UiState> {
            override suspend fun emit(value: PlayerFactory.UiState) {
                // Collecting this flow collects the upstream directly, so each collector gets its
                // own upstream collection.
                collector.emit(value is PlayerFactory.UiState.Loading)
            }
        })
    }
}
