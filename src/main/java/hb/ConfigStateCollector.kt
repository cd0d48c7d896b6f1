/*
 * Filters a StationState stream: Loaded states go on to the wrapped collector, and all others are
 * dropped.
 */
package hb

import kotlinx.coroutines.flow.FlowCollector
import mc.StationState

/** Hands the collector the config states in which the config is loaded. */
class ConfigStateCollector(private val collector: FlowCollector<StationState>) : FlowCollector<StationState> {
    override suspend fun emit(value: StationState) {
        if (value is StationState.Loaded) collector.emit(value)
    }
}
