/*
 * Retrofit declarations of the signed-in calls, mostly POSTs with JSON bodies. Calls typed
 * Response<...> hand back failed statuses for the caller to inspect, for example with
 * parseApiError. Calls typed with a bare body or with no result make Retrofit throw HttpException
 * on a non-2xx status instead. Many results come with a Unit value, and what they return lives in
 * the ApiResponse's typeNames and objects.
 */
package com.hedgehog.commentssdk.data.api

import com.hedgehog.commentssdk.data.api.request_data.AdjustScoreRequestBody
import com.hedgehog.commentssdk.data.api.request_data.CreateTopicRequestBody
import com.hedgehog.commentssdk.data.api.request_data.EditCommentRequestBody
import com.hedgehog.commentssdk.data.api.request_data.FloatingButtonClickRequestBody
import com.hedgehog.commentssdk.data.api.request_data.LivechatDeleteRequestBody
import com.hedgehog.commentssdk.data.api.request_data.LivechatEditRequestBody
import com.hedgehog.commentssdk.data.api.request_data.LivechatMessageRequestBody
import com.hedgehog.commentssdk.data.api.request_data.LivechatSelfRequestBody
import com.hedgehog.commentssdk.data.api.request_data.LoginRequestBody
import com.hedgehog.commentssdk.data.api.request_data.NotificationRequestBody
import com.hedgehog.commentssdk.data.api.request_data.PinCommentRequestBody
import com.hedgehog.commentssdk.data.api.request_data.ReportRequestBody
import com.hedgehog.commentssdk.data.api.request_data.SelfTopicsDefaultRequestBody
import com.hedgehog.commentssdk.data.api.request_data.SetBestOverrideRequestBody
import com.hedgehog.commentssdk.data.api.request_data.TopicDefaultRequestBody
import com.hedgehog.commentssdk.data.api.request_data.UpdateAvatarRequestBody
import com.hedgehog.commentssdk.data.domain.AvatarManifest
import com.hedgehog.commentssdk.data.domain.Comment
import com.hedgehog.commentssdk.data.domain.NotificationCounts
import com.hedgehog.commentssdk.data.domain.NotificationResponse
import com.hedgehog.commentssdk.data.domain.UserAuthData
import kotlinx.serialization.json.JsonObject
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The comments server's calls for a signed-in user (ApiClient sends the session token). */
internal interface ApiService {
    /**
     * Returns a Response so that a refused sign-in's error body stays readable; on success, value
     * holds the new UserAuthData.
     */
    @POST("auth/login")
    suspend fun login(@Body body: LoginRequestBody): Response<ApiResponse<UserAuthData>>

    @POST("topics/create")
    suspend fun createTopic(@Body body: CreateTopicRequestBody): ApiResponse<String>

    /**
     * Has no result, so Retrofit only checks the status and throws on failure.
     */
    @POST("topics/delete")
    suspend fun deleteTopic(@Body body: TopicDefaultRequestBody)

    @POST("comments/delete")
    suspend fun deleteComment(@Body body: TopicDefaultRequestBody)

    @POST("comments/edit")
    suspend fun editComment(@Body body: EditCommentRequestBody): ApiResponse<Unit>

    /**
     * The user's own topics arrive in objects and typeNames, with any next cursor in pagination.
     */
    @POST("topics/self")
    suspend fun getSelfTopics(@Body body: TopicDefaultRequestBody): Response<ApiResponse<Unit>>

    @POST("topics/self/threaded")
    suspend fun getSelfThreadedTopics(@Body body: SelfTopicsDefaultRequestBody): Response<ApiResponse<Unit>>

    @POST("moderation/score")
    suspend fun adjustCommentScore(@Body body: AdjustScoreRequestBody): Response<ApiResponse<Unit>>

    /**
     * value holds the Comment as it stands after the change.
     */
    @POST("moderation/pin")
    suspend fun pinComment(@Body body: PinCommentRequestBody): Response<ApiResponse<Comment>>

    @POST("moderation/best")
    suspend fun setBestOverride(@Body body: SetBestOverrideRequestBody): Response<ApiResponse<Unit>>

    @POST("livechat/self")
    suspend fun getLivechatSelfMessages(@Body body: LivechatSelfRequestBody): Response<ApiResponse<Unit>>

    /**
     * Kept as a raw body so that the caller can read just the new message's id with
     * extractLivechatMessageId.
     */
    @POST("livechat/send")
    suspend fun sendLivechatMessage(@Body body: LivechatMessageRequestBody): Response<ResponseBody>

    @POST("livechat/edit")
    suspend fun editLivechatMessage(@Body body: LivechatEditRequestBody): Response<ApiResponse<Unit>>

    @POST("livechat/delete")
    suspend fun deleteLivechatMessage(@Body body: LivechatDeleteRequestBody)

    /**
     * Answers with its own NotificationResponse shape rather than with an ApiResponse.
     */
    @POST("notifications")
    suspend fun getNotifications(@Body body: NotificationRequestBody): Response<NotificationResponse>

    /**
     * feedPostID goes into the path as given, so the caller must encode it first (encodeForPath).
     * Retrofit encodes date.
     */
    @POST("notifications/{feedPostID}/{date}/read")
    suspend fun markNotificationAsRead(
        @Path("feedPostID", encoded = true) feedPostID: String,
        @Path("date") date: String,
        @Body body: JsonObject,
    ): Response<Unit>

    /**
     * Follows the same path rules as markNotificationAsRead.
     */
    @POST("notifications/{feedPostID}/{date}/unread")
    suspend fun markNotificationAsUnread(
        @Path("feedPostID", encoded = true) feedPostID: String,
        @Path("date") date: String,
        @Body body: JsonObject,
    ): Response<Unit>

    /**
     * The body is a bare JSON boolean, not an ApiResponse.
     */
    @GET("notifications/unread")
    suspend fun hasUnreadNotifications(): Response<Boolean>

    /**
     * The count arrives as the value, not among objects.
     */
    @GET("notifications/counts")
    suspend fun getNotificationCounts(): Response<ApiResponse<NotificationCounts>>

    @POST("report")
    suspend fun reportComment(@Body body: ReportRequestBody): Response<Unit>

    @GET("avatars")
    suspend fun getAvatars(): Response<ApiResponse<AvatarManifest>>

    /**
     * Has no result, so a failed status throws.
     */
    @POST("avatars/update")
    suspend fun updateAvatar(@Body body: UpdateAvatarRequestBody)

    /**
     * Retrofit encodes userId, unlike the pre-encoded feedPostID of the notification paths.
     */
    @POST("blocks/{userId}")
    suspend fun addBlocked(@Path("userId") userId: String): Response<ApiResponse<Unit>>

    @DELETE("blocks/{userId}")
    suspend fun removeBlocked(@Path("userId") userId: String): Response<Unit>

    /** The users the signed-in user blocked and those who blocked them, as BlockContent and User objects. */
    @GET("blocks")
    suspend fun getBlocks(): Response<ApiResponse<Unit>>

    /**
     * Retrofit sends the list as one ids parameter per element, for example ids=a&ids=b.
     */
    @GET("interactions")
    suspend fun getInteractions(@Query("ids") ids: List<String>): Response<ApiResponse<Unit>>

    /**
     * Retrofit encodes both ids before putting them in the path.
     */
    @POST("reactions/{contentId}/{reactionId}")
    suspend fun setReaction(@Path("contentId") contentId: String, @Path("reactionId") reactionId: String): Response<ApiResponse<Unit>>

    @DELETE("reactions/{contentId}/{reactionId}")
    suspend fun deleteReaction(@Path("contentId") contentId: String, @Path("reactionId") reactionId: String): Response<ApiResponse<Unit>>

    /**
     * Only the status of this Response matters, since its body is Unit.
     */
    @POST("analytics/floating-button")
    suspend fun trackFloatingButtonClick(@Body body: FloatingButtonClickRequestBody): Response<Unit>
}
