package mc

import com.valroto.fts.core.network.api.FoxApi
import com.valroto.fts.core.network.stations.model.Station
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

/** All stations, from the config's all_stations path. */
class StationRepository(private val api: FoxApi, private val configInteractor: ConfigInteractor) {
    data class State(val stations: List<Station> = emptyList())

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state

    val provider = state.map { it.stations }

    suspend fun refresh() {
        val sps = configInteractor.foxConfig?.apis?.sps ?: return
        _state.value = State(api.stations(sps.baseUrl + sps.paths.station).data.stations)
    }
}

/** The station suggested for this device: the first of the config's nearby_stations. */
class StationSelection(private val api: FoxApi, private val configInteractor: ConfigInteractor) {
    private val _state = MutableStateFlow<Station?>(null)
    val state: StateFlow<Station?> = _state

    suspend fun load() {
        val sps = configInteractor.foxConfig?.apis?.sps ?: return
        _state.value = api.stations(sps.baseUrl + sps.paths.nearbyStation).data.stations.firstOrNull()
    }
}
