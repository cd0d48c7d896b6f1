/*
 * Wraps the livechat HTTP endpoints for listing, sending, editing and deleting messages. The
 * public message list goes through the unauthenticated service and every other call through the
 * authenticated one. Parsed response bodies are handed to ObjectManager, which stores the message
 * objects, so callers get back only IDs, a page of IDs or a send result. Sending first runs a
 * login step and then a display-name step, recursing with a flag set so neither step repeats
 * within one top-level call. HTTP failures from send and edit are rethrown as ApiException
 * carrying the parsed error body.
 */
package com.hedgehog.commentssdk.data.repository

import com.hedgehog.commentssdk.AnalyticsEvent
import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.LoginTriggerSource
import com.hedgehog.commentssdk.data.api.ApiClient
import com.hedgehog.commentssdk.data.api.ApiResponse
import com.hedgehog.commentssdk.data.api.ApiService
import com.hedgehog.commentssdk.data.api.UnauthedApiService
import com.hedgehog.commentssdk.data.api.encodeForPath
import com.hedgehog.commentssdk.data.api.extractLivechatMessageId
import com.hedgehog.commentssdk.data.api.parseApiError
import com.hedgehog.commentssdk.data.api.error.ApiException
import com.hedgehog.commentssdk.data.api.jsonParser
import com.hedgehog.commentssdk.data.api.request_data.LivechatDeleteRequestBody
import com.hedgehog.commentssdk.data.api.request_data.LivechatEditRequestBody
import com.hedgehog.commentssdk.data.api.request_data.LivechatMessageRequestBody
import com.hedgehog.commentssdk.data.api.request_data.LivechatSelfRequestBody
import com.hedgehog.commentssdk.data.domain.LivechatMessage
import com.hedgehog.commentssdk.data.domain.PagedResult
import com.hedgehog.commentssdk.data.domain.PaginationData
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import retrofit2.HttpException

internal object LivechatRepository {

    private val apiService: ApiService = ApiClient.instance

    private val unauthedApiService: UnauthedApiService = ApiClient.unauthedInstance

    private val authRepository = AuthRepository

    suspend fun fetchMessages(entityId: String, cursor: String?): PagedResult {
        // Listing needs the tenant path from the stored config, so calling this before SDK
        // initialization throws instead of sending a request.
        val config = authRepository.config
            ?: throw IllegalStateException("SDK not initialized. Call CommentsSdk.initialize() first.")

        val tenantPath = config.tenantPath

        // A null cursor is sent as "0" to request the first page, and the entity ID is encoded
        // before it goes into the URL path.
        val response = unauthedApiService.getLivechatMessages(tenantPath, entityId.encodeForPath(), cursor ?: "0")

        if (response.isSuccessful) {
            response.body()?.let {
                ObjectManager.addObjectsFromApiResponse(it)
            }
            // IDs keep the order of typeNames; a missing pagination falls back to a default
            // PaginationData, and a missing body yields an empty page.
            return response.body()?.let { PagedResult(it.typeNames?.map {it.id} ?: emptyList(), it.pagination ?: PaginationData()) }
                ?: PagedResult(emptyList(), PaginationData())
        } else {
            // Here the raw HttpException reaches the caller, unlike send and edit, which wrap it.
            throw HttpException(response)
        }
    }

    suspend fun fetchSelfMessages(entityId: String): List<String> {
        // Only signed-in users have their own messages
        if (!authRepository.isAuthenticated()) return emptyList()

        // The response status is not checked, so a failed call has a null body and ends in an
        // empty list.
        val response = apiService.getLivechatSelfMessages(LivechatSelfRequestBody(parent = entityId))
        val body = response.body()
        
        if (body != null) {
            ObjectManager.addObjectsFromApiResponse(body)
        }
        
        // Only entries typed as LivechatMessage are returned; other objects in the body are still
        // stored above but left out of the result.
        return body?.typeNames
            ?.filter { it.typename == LivechatMessage::class.simpleName }
            ?.map { it.id }
            ?: emptyList()
    }

    /**
     * Send a livechat message.
     *
     * @return [LivechatSendResult.Sent]      on success (carries the optional message ID)
     *         [LivechatSendResult.Cancelled]  when the user cancels any dialog
     */
    suspend fun sendMessage(
        entityId: String,
        text: String,
        loginChecked: Boolean,
        displayNameChecked: Boolean,
    ): LivechatSendResult {
        try {
            // An anonymous session counts as signed out, so it also goes through login unless the
            // caller already did that check.
            if ((!authRepository.isAuthenticated() || authRepository.isAnonymous.value) && !loginChecked) {
                val success = authRepository.login(source = LoginTriggerSource.COMMENTS)
                if (!success) return LivechatSendResult.Cancelled
                return sendMessage(entityId, text, loginChecked = true, displayNameChecked = displayNameChecked)
            }

            if (!authRepository.hasDisplayName.value && !displayNameChecked) {
                // The host app supplies the name, and a blank answer counts as the user
                // cancelling.
                val displayName = CommentsSdk.onDisplayNameMissingCallback()
                if (displayName.isBlank()) {
                    return LivechatSendResult.Cancelled
                }
                // Logging in again with the name is how the display name is set before the retry.
                val success = authRepository.login(displayName = displayName, source = LoginTriggerSource.COMMENTS)
                if (!success) return LivechatSendResult.Cancelled
                return sendMessage(entityId, text, loginChecked = loginChecked, displayNameChecked = true)
            }

            val response = apiService.sendLivechatMessage(LivechatMessageRequestBody(entityId, text))

            if (response.isSuccessful) {
                // The body can be read only once, so it is kept as text for both parsing and ID
                // extraction; a read failure becomes an empty string, which makes the parse below
                // give null rather than throw.
                val responseText = runCatching { response.body()?.string() }.getOrNull() ?: ""
                val parsed = runCatching {
                    jsonParser.decodeFromString<ApiResponse<Unit>>(responseText)
                }.getOrNull()
                parsed?.let { ObjectManager.addObjectsFromApiResponse(it) }

                // The ID is taken from the raw text and may be null, in which case no analytics
                // event is sent.
                val messageId = responseText.extractLivechatMessageId()

                messageId?.let {
                    CommentsSdk.onAnalyticsEventCallback?.invoke(
                        AnalyticsEvent.CommentSuccessfullySubmitted(
                            commentId = it,
                            postId = null,
                        )
                    )
                }

                return LivechatSendResult.Sent(messageId = messageId)
            } else {
                throw HttpException(response)
            }
        } catch (e: HttpException) {
            e.printStackTrace()
            // A missing error response leaves apiError null, and the exception is still wrapped.
            val apiError = e.response()?.parseApiError()
            throw ApiException(apiError, e)
        }

    }

    suspend fun editMessage(messageId: String, text: String) {
        try {
            val response = apiService.editLivechatMessage(LivechatEditRequestBody(messageId, text))

            if (response.isSuccessful) {
                CommentsSdk.onAnalyticsEventCallback?.invoke(
                    AnalyticsEvent.CompletedEditingComment
                )
            } else {
                throw HttpException(response)
            }
        } catch (e: HttpException) {
            val apiError = e.response()?.parseApiError()
            throw ApiException(apiError, e)
        }
    }

    suspend fun deleteMessage(messageId: String) {
        try {
            // The response is not inspected, so the delete event fires whenever this call returns
            // without throwing.
            apiService.deleteLivechatMessage(LivechatDeleteRequestBody(messageId))
            CommentsSdk.onAnalyticsEventCallback?.invoke(
                AnalyticsEvent.DeletedComment
            )
        } catch (e: Exception) {
            // Any exception here, HTTP or not, is rethrown unchanged rather than wrapped in
            // ApiException.
            e.printStackTrace()
            throw e
        }
    }
}
