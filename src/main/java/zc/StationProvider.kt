/*
 * Keeps the chosen station as Moshi JSON in preferences and mirrors it in a StateFlow. select and
 * clear write the preference first and then update the flow, and the derived flows follow the
 * flow.
 */
package zc

import android.content.SharedPreferences
import com.valroto.fts.core.network.api.FoxApi
import com.valroto.fts.core.network.stations.model.Station
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

/** The station the user chose, kept in the app's preferences so the next start uses it. */
class StationProvider(private val preferences: SharedPreferences) {
    private val adapter = FoxApi.moshi.adapter(Station::class.java)

    /**
     * Decoded once, at construction. No stored value gives null, and stored JSON that Moshi cannot
     * parse throws here.
     */
    private val _selectedStation = MutableStateFlow(
        preferences.getString(SELECTED_STATION, null)?.let(adapter::fromJson)
    )
    val selectedStation: StateFlow<Station?> = _selectedStation

    /**
     * Both derived flows emit null while no station is chosen.
     */
    val stationCallSignFlow = selectedStation.map { it?.callSign }

    fun stationNameFlow() = selectedStation.map { it?.name }

    /** The chosen station's id (its call sign), null before one is chosen. */
    fun getStationId(): String? = selectedStation.value?.callSign

    fun select(station: Station) {
        // apply writes to disk in the background, yet the flow and getStationId see the new
        // station at once.
        preferences.edit().putString(SELECTED_STATION, adapter.toJson(station)).apply()
        _selectedStation.value = station
    }

    /** Forgets the chosen station: the next start suggests one again. */
    fun clear() {
        preferences.edit().remove(SELECTED_STATION).apply()
        _selectedStation.value = null
    }

    companion object {
        const val SELECTED_STATION = "selected_station"
    }
}
