/*
 * Pairs an HttpException with its parsed ApiError, whose message becomes this exception's message.
 */
package com.hedgehog.commentssdk.data.api.error

import retrofit2.HttpException

class ApiException(
    val error: ApiError?,
    cause: HttpException,
) : Exception(error?.message, cause)
