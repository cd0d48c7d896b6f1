/*
 * Wraps Timber calls at fixed levels: info, tagged debug, warning and error.
 */
package com.valroto.fts.mobile.core.logging

import timber.log.Timber

/**
 * The app's log, on Timber: breadcrumbs mark what the user did, errors carry what went wrong.
 */
class TimberLoggingProvider {

    fun breadcrumb(message: String) {
        Timber.i(message)
    }

    fun debug(message: String?, tag: String) {
        Timber.tag(tag).d(message)
    }

    fun warning(message: String) {
        Timber.w(message)
    }

    fun error(message: String? = null, throwable: Throwable? = null) {
        Timber.e(throwable, message)
    }

    /**
     * Both error overloads compile to error(String, Throwable) on the JVM; the rename avoids the
     * signature clash.
     */
    @JvmName("errorWithException")
    fun error(message: String? = null, exception: Throwable) = error(message, throwable = exception)
}
