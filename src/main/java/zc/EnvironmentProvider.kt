/*
 * Holds the debug environment choice in a StateFlow seeded from preferences. select writes the
 * name back and updates the flow at once.
 */
package zc

import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The server environment that the debug menu picked (NONE: no choice), kept in the app's preferences. */
class EnvironmentProvider(private val preferences: SharedPreferences) {
    enum class Environment { DEV, QA, PROD, MOCK, NONE }

    /**
     * Read once, at construction. A missing key gives NONE, and valueOf throws
     * IllegalArgumentException if the stored text is not an enum name.
     */
    private val _state = MutableStateFlow(Environment.valueOf(preferences.getString(ENVIRONMENT, null) ?: Environment.NONE.name))
    val state: StateFlow<Environment> = _state

    fun select(environment: Environment) {
        preferences.edit().putString(ENVIRONMENT, environment.name).apply()
        _state.value = environment
    }

    companion object {
        const val ENVIRONMENT = "debug_environment"
    }
}
