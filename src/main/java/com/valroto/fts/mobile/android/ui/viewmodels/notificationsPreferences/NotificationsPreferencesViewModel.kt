/*
 * Fetches the notification preferences once, when the model is created, into a snapshot state list
 * that Compose observes directly. Each entry carries its own mutable switch state. A toggle moves
 * the switch at once, sends that single change to the repository, and reverts the switch if the
 * request throws.
 */
package com.valroto.fts.mobile.android.ui.viewmodels.notificationsPreferences

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valroto.fts.mobile.core.logging.TimberLoggingProvider
import com.valroto.fts.mobile.network.sps.FoxNotificationPreferencesRepository
import com.valroto.fts.mobile.network.sps.FoxUpdateNotificationPreferencesRequest
import kotlinx.coroutines.launch

/**
 * The notification preferences page: the user's notification types from SPS, each switched on or off.
 */
class NotificationsPreferencesViewModel(
    private val repository: FoxNotificationPreferencesRepository,
    private val loggingProvider: TimberLoggingProvider,
) : ViewModel() {
    /**
     * Empty until the fetch returns. It stays empty if the fetch fails, because the error is only
     * logged.
     */
    val preferences = mutableStateListOf<ObservableNotificationsPreference>()

    init {
        viewModelScope.launch {
            try {
                // mapTo appends each mapped entry into the observed list rather than replacing the
                // list.
                repository.getNotificationsPreferences().mapTo(preferences) {
                    ObservableNotificationsPreference(it.type, it.displayName, it.description, mutableStateOf(it.enabled))
                }
            } catch (e: Exception) {
                loggingProvider.error("Unable to fetch notification preferences", throwable = e)
            }
        }
    }

    /** Switches the [index]th type and sends it to SPS; a change SPS doesn't take is switched back. */
    fun onPreferenceToggled(index: Int, enabled: Boolean) {
        // index must lie within the loaded list. An out-of-range index throws before anything
        // changes.
        val preference = preferences[index]
        // Set before the request, so the switch moves immediately.
        preference.enabled.value = enabled
        viewModelScope.launch {
            try {
                // Only the changed type is sent, wrapped in a one-item list.
                repository.updateNotificationsPreferences(arrayListOf(FoxUpdateNotificationPreferencesRequest(preference.type, enabled)))
            } catch (e: Exception) {
                loggingProvider.error("Unable to update notification preferences", throwable = e)
                // Sets the switch to the opposite of the value that was requested.
                preference.enabled.value = !enabled
            }
        }
    }
}
