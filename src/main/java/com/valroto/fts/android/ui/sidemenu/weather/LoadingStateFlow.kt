package com.valroto.fts.android.ui.sidemenu.weather

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import player.PlayerFactory

/**
 * Maps each player state to true for Loading and false for any other state, one output per input
 * with none dropped.
 */
class LoadingStateFlow(
    private val upstream: Flow<PlayerFactory.State>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(object : FlowCollector<PlayerFactory.State> {
            override suspend fun emit(value: PlayerFactory.State) {
                collector.emit(value is PlayerFactory.State.Loading)
            }
        })
    }
}
