/*
 * Gives callers three states to match with when. Because T is out, Loading and Error, typed with
 * Nothing, fit a Response of any type.
 */
package com.valroto.fts.mobile.player

/**
 * A value that is loading, has arrived, or failed.
 */
sealed class Response<out T> {
    data object Loading : Response<Nothing>()

    data class Success<T>(val data: T) : Response<T>()

    data class Error(val error: Throwable) : Response<Nothing>()
}

/**
 * The player's fixed request values.
 */
object Constants {
    /** The data feed id that ad requests from the phone app name. */
    const val DATA_FEED_ID_VALUE_MOBILE = "mobile"
}
