/*
 * Posts a report for a comment or livechat message and turns a non-success status into an
 * exception.
 */
package com.hedgehog.commentssdk.data.repository

import com.hedgehog.commentssdk.data.api.ApiClient
import com.hedgehog.commentssdk.data.api.ApiService
import com.hedgehog.commentssdk.data.api.request_data.ReportRequestBody

internal object ReportRepository {
    private val apiService: ApiService = ApiClient.instance

    suspend fun reportComment(
        commentId: String?,
        feedPostId: Int,
        isLiveChat: Boolean
    ) {
        try {
            // A null comment id becomes an empty string, and the feed post id is sent as the
            // reason category.
            val reportRequest = ReportRequestBody(
                contentIdentifier = commentId.orEmpty(),
                contentType = if (isLiveChat) 11 else 1,
                reasonCategory = feedPostId
            )

            val response = apiService.reportComment(reportRequest)

            if (!response.isSuccessful) {
                throw Exception("Report failed with code: ${response.code()}")
            }

        } catch (e: Exception) {
            // Every failure, including the status exception above, is printed and then rethrown to
            // the caller.
            e.printStackTrace()
            throw e
        }
    }
}
