/*
 * Filters store states on their way to a collector: a state whose stations list is empty is
 * dropped, and every other state is passed on unchanged.
 */
package qb

import kotlinx.coroutines.flow.FlowCollector
import mc.StationRepository

/** Hands the collector the stations lists once they are loaded (not the empty list before). */
class StationsCollectorAdapter(private val collector: FlowCollector<StationRepository.State>) :
    FlowCollector<StationRepository.State> {
    override suspend fun emit(value: StationRepository.State) {
        if (value.stations.isNotEmpty()) collector.emit(value)
    }
}
