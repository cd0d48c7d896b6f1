/*
 * Defines the callback type for failed token refreshes. A listener overrides either suspend
 * method, and the second one also receives an Int code.
 */
package com.valroto.android.foxkit

/**
 * Keeps the profile tokens fresh and tells its [Listener] when a refresh does not succeed.
 */
class TokenManager {

    /**
     * Told when refreshing the tokens fails; both calls do nothing unless overridden.
     */
    abstract class Listener {
        open suspend fun onTokenRefreshFailed(exception: Exception) {}

        open suspend fun onTokenRefreshException(code: Int, exception: Exception) {}
    }
}
