/*
 * Sends notification requests through the shared API client and returns results with little
 * processing; fetched pages also register their objects with ObjectManager before returning.
 */
package com.hedgehog.commentssdk.data.repository

import com.hedgehog.commentssdk.data.api.ApiClient
import com.hedgehog.commentssdk.data.api.ApiService
import com.hedgehog.commentssdk.data.api.request_data.NotificationRequestBody
import com.hedgehog.commentssdk.data.api.request_data.Paging
import com.hedgehog.commentssdk.data.domain.NotificationResponse
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import kotlinx.serialization.json.JsonObject

internal object NotificationsRepository {
    private val apiService: ApiService = ApiClient.instance

    suspend fun fetchNotifications(paging: String?): NotificationResponse {
        val requestBody = NotificationRequestBody(
            paging = paging?.let { Paging(it) }
        )
        val response = apiService.getNotifications(requestBody)
        // A null body throws instead of returning, so callers never receive a null page.
        val body = response.body() ?: throw IllegalStateException("Empty response from notifications API")
        ObjectManager.addObjects(body.objects)
        return body
    }

    suspend fun markAsRead(feedPostID: String, commentID: String) {
        // The first ten characters of the comment id become the date value; an id shorter than ten
        // is sent whole.
        val date = commentID.take(10)
        apiService.markNotificationAsRead(feedPostID, date, JsonObject(emptyMap()))
    }

    suspend fun markAsUnread(feedPostID: String, commentID: String) {
        val date = commentID.take(10)
        apiService.markNotificationAsUnread(feedPostID, date, JsonObject(emptyMap()))
    }

    suspend fun hasUnread(): Boolean? {
        val response = apiService.hasUnreadNotifications()
        // Null means the response had no body, which is distinct from false.
        return response.body()
    }

    /**
     * A missing body, value or unread count yields null.
     */
    suspend fun getUnreadCount(): Int? =
        apiService.getNotificationCounts().body()?.value?.unread
}
