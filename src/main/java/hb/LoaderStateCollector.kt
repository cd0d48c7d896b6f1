/*
 * Maps each stations-loader state to its station list for the wrapped collector. It passes one
 * list per state, repeats included, with no filtering.
 */
package hb

import com.valroto.fts.core.network.stations.model.Station
import kotlinx.coroutines.flow.FlowCollector
import mc.StationRepository

/** Hands the collector the stations of each state of the stations loader. */
class LoaderStateCollector(private val collector: FlowCollector<List<Station>>) : FlowCollector<StationRepository.State> {
    override suspend fun emit(value: StationRepository.State) = collector.emit(value.stations)
}
