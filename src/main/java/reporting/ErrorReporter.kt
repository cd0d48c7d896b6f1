/*
 * Logs a handled error through Timber and adds it to the global RUM monitor as a source error,
 * using one eagerly created instance.
 */
package reporting

import com.datadog.android.rum.GlobalRumMonitor
import com.datadog.android.rum.RumErrorSource
import timber.log.Timber

/** Reports the errors the app handles (the player's) to the app's RUM monitor, with their details. */
class ErrorReporter private constructor() {

    fun report(error: Throwable, msg: String?, cause: Throwable?, msgBody: Map<String, Any?>) {
        // The message falls back from msg to the error's own message, then to its class name. A
        // given cause replaces error as the reported throwable.
        val message = msg ?: error.message ?: error.javaClass.name
        Timber.w(cause, "%s %s", message, msgBody)
        GlobalRumMonitor.get().addError(message, RumErrorSource.SOURCE, cause ?: error, msgBody)
    }

    companion object {
        private val instance = ErrorReporter()

        fun getInstance(): ErrorReporter = instance
    }
}
