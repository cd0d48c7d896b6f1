/*
 * Reports floating-button clicks to the server without blocking the caller.
 */
package com.hedgehog.commentssdk.data.repository

import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.data.api.ApiClient
import com.hedgehog.commentssdk.data.api.request_data.FloatingButtonClickRequestBody
import kotlinx.coroutines.launch

/** Usage events that the comments server counts itself. */
internal object ServerAnalyticsRepository {
    fun trackFloatingButtonClick(location: String?) {
        CommentsSdk.scope.launch {
            // Failures go to errorHandler and never reach the caller; location may be null.
            runCatching { ApiClient.instance.trackFloatingButtonClick(FloatingButtonClickRequestBody(location)) }
                .onFailure { CommentsSdk.errorHandler.handleException(it) }
        }
    }
}
