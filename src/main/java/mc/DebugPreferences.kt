package mc

import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The debug menu's settings, kept in the app's preferences: the Conviva touchstone switch and the ad debug trace id. */
class DebugPreferences(private val preferences: SharedPreferences) {
    private val touchstone = MutableStateFlow(preferences.getBoolean(TOUCHSTONE, false))

    /** Whether Conviva reports to its touchstone (test) gateway. */
    val debugState: StateFlow<Boolean> = touchstone

    /** The ad debug trace id; empty when none is saved. */
    val debugPrefName: String get() = preferences.getString(TRACE_ID, "").orEmpty()

    fun setDebugState(enabled: Boolean) {
        preferences.edit().putBoolean(TOUCHSTONE, enabled).apply()
        touchstone.value = enabled
    }

    fun save(traceId: String) {
        preferences.edit().putString(TRACE_ID, traceId).apply()
    }

    companion object {
        const val TOUCHSTONE = "debug_touchstone"
        const val TRACE_ID = "debug_ad_trace_id"
    }
}
