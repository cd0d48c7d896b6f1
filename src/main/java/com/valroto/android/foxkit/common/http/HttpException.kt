/*
 * An exception whose message is the HTTP response body, optionally carrying the okhttp Response.
 */
package com.valroto.android.foxkit.common.http

import okhttp3.Response

data class HttpException(val responseBody: String?, val response: Response? = null) : Exception(responseBody)
