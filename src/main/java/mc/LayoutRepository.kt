package mc

import com.valroto.fts.core.network.api.FoxApi
import com.valroto.fts.core.network.stations.model.Station
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import oc.ConfigState
import timber.log.Timber
import zc.StationProvider

/** One of the chosen station's layouts from the layout orchestrator, at the URL the station names. */
class LayoutRepository(
    private val stationProvider: StationProvider,
    private val layoutUrl: (Station) -> String,
) {
    private val lock = Mutex()
    private val state = MutableStateFlow(ConfigState(ConfigState.IDLE, emptyList()))
    val stateFlow: StateFlow<ConfigState> = state

    /** Loads the layout again; the rows on show stay until the new ones arrive. */
    suspend fun refresh() = lock.withLock {
        val station = stationProvider.selectedStation.value ?: return@withLock
        val rows = state.value.data
        state.value = ConfigState(ConfigState.LOADING, rows)
        state.value = try {
            val layout = FoxApi.forStation(station.sparkBaseUrl).layout(layoutUrl(station))
            ConfigState(ConfigState.LOADED, layout.data.results.flatMap {
                it.preContent.orEmpty() + it.mainContent.orEmpty() + it.postContent.orEmpty()
            })
        } catch (e: Exception) {
            Timber.w(e, "No layout from %s", layoutUrl(station))
            ConfigState(ConfigState.FAILED, rows)
        }
    }

    /** Loads the layout of another station: its rows replace the old ones. */
    suspend fun reload() {
        state.value = ConfigState(ConfigState.IDLE, emptyList())
        refresh()
    }
}
