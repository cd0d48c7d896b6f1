package com.hedgehog.commentssdk.data.repository

import com.hedgehog.commentssdk.data.api.ApiClient
import com.hedgehog.commentssdk.data.api.ApiService
import com.hedgehog.commentssdk.data.api.request_data.ReportRequestBody

internal object ReportRepository {
    private val apiService: ApiService = ApiClient.getInstance()

    suspend fun reportComment(
        commentId: String?,
        feedPostId: Int,
        isLiveChat: Boolean
    ) {
        try {
            val reportRequest = ReportRequestBody(
                commentId = commentId,
                source = if (isLiveChat) 11 else 1,
                sourceId = feedPostId
            )

            val response = apiService.reportComment(reportRequest)

            // A non-success status is turned into an exception, so callers only need to handle
            // throws.
            if (!response.isSuccessful) {
                throw Exception("Report failed with code: ${response.code()}")
            }

        } catch (e: Exception) {
            e.printStackTrace()
            // The exception is logged and then rethrown, so callers still see every failure.
            throw e
        }
    }
}
