package network

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Collects the network errors that screens report, for the activity that shows them. */
class NetworkErrorDelegate {
    private val errors = MutableStateFlow<NetworkErrorState>(NetworkErrorState.None)
    private var cleanup: (() -> Unit)? = null

    fun networkErrorFlow(): StateFlow<NetworkErrorState> = errors

    /** Reports a failed server call of a screen; [cleanup] runs once the error is dismissed. */
    fun show(error: Throwable, cleanup: (() -> Unit)?) {
        this.cleanup = cleanup
        errors.value = NetworkErrorState.of(error)
    }

    fun dismissError() {
        errors.value = NetworkErrorState.None
        cleanup?.invoke()
        cleanup = null
    }
}
