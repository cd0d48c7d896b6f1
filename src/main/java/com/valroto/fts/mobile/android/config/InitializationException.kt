/*
 * Describes the ways initialization can fail as subclasses of one sealed exception, so a `when`
 * over it can be exhaustive. Each subclass fixes its own step tag and builds its message from its
 * inputs, keeping the underlying error as the cause; NoConnectivity has no cause.
 */
package com.valroto.fts.mobile.android.config

import retrofit2.HttpException

public sealed class InitializationException(
    message: String,
    cause: Throwable? = null,
) : Exception(message, cause) {

    /**
     * Tag naming the initialization step that failed.
     * Values: "connectivity", "config_request", "config_load", "config_persist", "profile_init".
     */
    public abstract val step: String

    /**
     * statusCode and reason are passed in separately rather than read from cause, so 503 and
     * "Service Unavailable" give "Config request failed with HTTP 503 Service Unavailable".
     */
    public class ConfigRequestFailed(
        val statusCode: Int,
        val reason: String,
        cause: HttpException,
    ) : InitializationException("Config request failed with HTTP $statusCode $reason", cause) {
        override val step: String = "config_request"
    }

    public class NoConnectivity : InitializationException("No validated network after preflight", null) {
        override val step: String = "connectivity"
    }

    /**
     * Unlike the other subclasses, this one takes any Throwable as cause. If the cause has a null
     * message, the text "null" appears in the message.
     */
    public class ConfigLoadFailed(
        cause: Throwable,
    ) : InitializationException(
        "Config could not be loaded: ${cause::class.java.simpleName} ${cause.message}",
        cause,
    ) {
        override val step: String = "config_load"
    }

    public class ProfileInitFailed(
        cause: Exception,
    ) : InitializationException("Profile provider initialization failed: ${cause.message}", cause) {
        override val step: String = "profile_init"
    }

    public class ConfigPersistFailed(
        cause: Exception,
    ) : InitializationException("Config could not be written to local storage: ${cause.message}", cause) {
        override val step: String = "config_persist"
    }
}
