package mc

import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Remote feature flags of the TV app, kept in the app's preferences. */
class RemoteConfigRepository(preferences: SharedPreferences) {
    private val viewForgeConfigHub = MutableStateFlow(preferences.getBoolean(VIEW_FORGE_CONFIG_HUB, false))

    /** Whether the My List feature is on. */
    fun getViewForgeConfigHub(): StateFlow<Boolean> = viewForgeConfigHub

    companion object {
        const val VIEW_FORGE_CONFIG_HUB = "view_forge_config_hub"
    }
}
