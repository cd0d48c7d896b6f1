package mc

import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Remote feature flags of the TV app, kept in the app's preferences. */
class RemoteConfigRepository(private val preferences: SharedPreferences) {
    private val viewForgeConfigHub = MutableStateFlow(preferences.getBoolean(VIEW_FORGE_CONFIG_HUB, false))
    private val knownAuth = MutableStateFlow(preferences.getBoolean(KNOWN_AUTH, true))

    /** Whether the My List feature is on. */
    fun getViewForgeConfigHub(): StateFlow<Boolean> = viewForgeConfigHub

    /** Whether accounts are on (sign-in, sign-out, account settings); on unless turned off. */
    fun enabledFlow(): StateFlow<Boolean> = knownAuth

    /** The debug menu's local override of the accounts flag. */
    fun setEnabled(enabled: Boolean) {
        preferences.edit().putBoolean(KNOWN_AUTH, enabled).apply()
        knownAuth.value = enabled
    }

    companion object {
        const val VIEW_FORGE_CONFIG_HUB = "view_forge_config_hub"
        const val KNOWN_AUTH = "known_auth"
    }
}
