package network

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Collects the network errors that screens report, for the activity that shows them. */
class NetworkErrorDelegate {
    private val errors = MutableStateFlow<NetworkErrorState>(NetworkErrorState.None)

    fun networkErrorFlow(): StateFlow<NetworkErrorState> = errors

    fun dismissError() {
        errors.value = NetworkErrorState.None
    }
}
