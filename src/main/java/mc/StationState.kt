package mc

import com.valroto.fts.core.network.config.model.FoxConfig

/** Where the app is in loading its config, or, for a station holder, whether it has a station. */
sealed class StationState {
    object Idle : StationState()
    object Loading : StationState()
    data class Loaded(val config: FoxConfig) : StationState()
    data class Error(val error: Throwable) : StationState()
    /** A default (suggested) station is there to show. */
    object Default : StationState()
}
