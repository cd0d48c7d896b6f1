/*
 * Wraps the comment server's endpoints for creating, deleting, editing, listing, scoring, pinning
 * and featuring comments, and keeps the local ObjectManager cache and a deleted-comment flow in
 * step with the results. Writes go through the authenticated service and, after the server accepts
 * them, most of them update cached objects or fire the analytics callback. The public listings use
 * the unauthenticated service and return only comment ids in a PagedResult, so callers read the
 * objects from the cache. Creating a topic first makes sure the user is logged in, not anonymous
 * and has a display name, calling itself again after each prompt. Retrofit HttpExceptions from
 * most write calls are rethrown as ApiException carrying the parsed server error.
 */
package com.hedgehog.commentssdk.data.repository

import com.hedgehog.commentssdk.AnalyticsEvent
import com.hedgehog.commentssdk.AnalyticsEvent.CommentSuccessfullySubmitted
import com.hedgehog.commentssdk.AnalyticsEvent.CompletedEditingComment
import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.LoginTriggerSource
import com.hedgehog.commentssdk.data.api.ApiClient
import com.hedgehog.commentssdk.data.api.ApiService
import com.hedgehog.commentssdk.data.api.UnauthedApiService
import com.hedgehog.commentssdk.data.api.encodeForPath
import com.hedgehog.commentssdk.data.api.parseApiError
import com.hedgehog.commentssdk.data.api.error.ApiException
import com.hedgehog.commentssdk.data.api.request_data.AdjustScoreRequestBody
import com.hedgehog.commentssdk.data.api.request_data.CreateTopicRequestBody
import com.hedgehog.commentssdk.data.api.request_data.EditCommentRequestBody
import com.hedgehog.commentssdk.data.api.request_data.PinCommentRequestBody
import com.hedgehog.commentssdk.data.api.request_data.SelfTopicsDefaultRequestBody
import com.hedgehog.commentssdk.data.api.request_data.SetBestOverrideRequestBody
import com.hedgehog.commentssdk.data.api.request_data.TopicDefaultRequestBody
import com.hedgehog.commentssdk.data.domain.Comment
import com.hedgehog.commentssdk.data.domain.PagedResult
import com.hedgehog.commentssdk.data.domain.PaginationData
import com.hedgehog.commentssdk.data.object_manager.ManageableObjectIdBuilder
import com.hedgehog.commentssdk.data.object_manager.ObjectManager

import java.time.Instant

import kotlinx.coroutines.flow.MutableStateFlow

import retrofit2.HttpException

object TopicRepository {
    /**
     * Authenticated client used for every write and for the user's own topic lists; the two public
     * listings use the unauthenticated client below.
     */
    private val apiService: ApiService = ApiClient.instance
    private val unauthedApiService: UnauthedApiService = ApiClient.unauthedInstance
    private val authRepository = AuthRepository

    /**
     * Deletions made through this object, each pairing a deleted id with its parent id. The set is
     * replaced as a whole on each change, never mutated in place, so collectors see every new
     * value.
     */
    internal val deletedComments = MutableStateFlow<Set<DeletedComment>>(emptySet())

    /**
     * Returns the new comment's id, or an empty string when the login, the display-name prompt or
     * the follow-up login does not succeed. Server errors arrive as ApiException, and a block by
     * the replied-to author arrives as IllegalStateException.
     */
    suspend fun createTopic(
        body: String,
        contextId: String?,
        analyticsSource: String? = null,
        blockedByChecked: Boolean = false,
        displayNameChecked: Boolean = false
    ): String {
        try {
            // Runs when the user is unauthenticated or anonymous. After a successful login the
            // method calls itself with blockedByChecked set to true, so the check is not repeated
            // and cannot loop even if the user is still anonymous afterwards.
            if ((!(authRepository.isAuthenticated() && !authRepository.isAnonymous.value)) && !blockedByChecked) {
                val isLoggedIn = authRepository.login(source = LoginTriggerSource.COMMENTS)
                if (!isLoggedIn) return ""

                if (!blockedByChecked) return createTopic(body, contextId, analyticsSource, true, displayNameChecked)
            }

            // The host app supplies the missing name through the callback, and a blank answer
            // means the user gave none. The repeat login sends that name, and the recursive call
            // passes displayNameChecked as true so the prompt is shown only once.
            if (!authRepository.hasDisplayName.value && !displayNameChecked) {
                val name = CommentsSdk.onDisplayNameMissingCallback.invoke()
                if (name.isBlank()) return ""
                val isLoggedIn = authRepository.login(name, source = LoginTriggerSource.COMMENTS)
                if (!isLoggedIn) return ""
                if (!displayNameChecked) return createTopic(body, contextId, analyticsSource, blockedByChecked, true)
            }

            // When replying to a comment that is already cached, the reply is refused locally if
            // that comment's author has blocked the user. An uncached target skips this check.
            contextId?.let { targetId ->
                val typeName = Comment::class.simpleName ?: return@let
                val targetFullId = ManageableObjectIdBuilder.buildFullIdFromIdAndType(
                    targetId,
                    typeName
                )
                val target =
                    ObjectManager.objects[targetFullId] as? Comment
                if (target != null) {
                    ObjectManager.manageObjectOnQueue(targetFullId)

                    // IllegalStateException is not an HttpException, so it passes the handler
                    // below and reaches the caller unwrapped.
                    if (BlockRepository.isBlockedBy(target.creator)) {
                        throw IllegalStateException("You cannot interact with this content")
                    }
                }
            }

            // A null contextId is sent as an empty string.
            val request = CreateTopicRequestBody(contextId.orEmpty(), body)
            val newObjectId = apiService.createTopic(request).value!!
            // The analytics event fires only after the server has returned the new id.
            CommentSuccessfullySubmitted(newObjectId, analyticsSource).let { event ->
                CommentsSdk.onAnalyticsEventCallback?.invoke(event)
            }
            return newObjectId
        } catch (e: HttpException) {
            e.printStackTrace()
            // The response, and so the parsed error, may be null. ApiException keeps the original
            // exception as its cause either way.
            val errorResponse = e.response()
            val errorApiError = errorResponse?.parseApiError()
            throw ApiException(errorApiError, e)
        }
    }

    /** The parent comment, else the post, of the cached comment [id]. */
    private fun parentOf(id: String): String =
        ObjectManager.get<Comment>(id)?.let { it.parentComment ?: it.parentPost }.orEmpty()

    /**
     * Deletes a topic on the server, then records the deletion locally and turns the cached
     * comment into a tombstone.
     */
    suspend fun deleteTopic(topicId: String, screenName: String?) {
        try {
            val request = TopicDefaultRequestBody(topicId)
            // Any failure of the delete request is rethrown to the caller, so the local state below
            // changes only after the server accepted the delete.
            apiService.deleteTopic(request)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }

        // From here on the server delete has already succeeded, so local failures are only logged
        // and never rethrown.
        try {
            // A copy is assigned instead of mutating the current set because a StateFlow emits
            // only when the assigned value differs from the old one. For example, {A} becomes {A,
            // B} when B is deleted.
            deletedComments.value.toMutableSet().apply {
                // parentOf reads the cache before the entry is replaced below. A comment that is
                // not cached is recorded with an empty parent.
                add(DeletedComment(topicId, parentOf(topicId)))
            }.toSet().also {
                deletedComments.value = it
            }

            val deletedComment = Comment::class.simpleName?.let { typeName ->
                val fullId = ManageableObjectIdBuilder.buildFullIdFromIdAndType(topicId, typeName)
                (ObjectManager.objects[fullId] as? Comment)?.also {
                    ObjectManager.manageObjectOnQueue(fullId)
                }
            }

            // The copy keeps the id and parent fields but clears author and body and marks it
            // deleted; shouldOverwrite replaces the existing cache entry.
            if (deletedComment != null) {
                ObjectManager.addObject(
                    deletedComment.copy(
                        creator = "",
                        body = null,
                        deleted = true
                    ),
                    shouldOverwrite = true
                )
            }

            // Fires only when none of the local steps above threw.
            CommentsSdk.onAnalyticsEventCallback?.invoke(AnalyticsEvent.DeletedComment)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Follows the same steps as deleteTopic but calls the comment delete endpoint: the server
     * delete first with its errors rethrown, then the recorded deletion, the tombstoned cache
     * entry and the analytics event, with local failures only logged.
     */
    suspend fun deleteComment(commentId: String, screenName: String?) {
        try {
            val request = TopicDefaultRequestBody(commentId)
            apiService.deleteComment(request)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }

        try {
            deletedComments.value.toMutableSet().apply {
                add(DeletedComment(commentId, parentOf(commentId)))
            }.toSet().also {
                deletedComments.value = it
            }

            val comment = Comment::class.simpleName?.let { typeName ->
                val fullId = ManageableObjectIdBuilder.buildFullIdFromIdAndType(commentId, typeName)
                (ObjectManager.objects[fullId] as? Comment)?.also {
                    ObjectManager.manageObjectOnQueue(fullId)
                }
            }

            if (comment != null) {
                ObjectManager.addObject(
                    comment.copy(
                        creator = "",
                        body = null,
                        deleted = true
                    ),
                    shouldOverwrite = true
                )
            }

            CommentsSdk.onAnalyticsEventCallback?.invoke(AnalyticsEvent.DeletedComment)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the new text to the server and reports the edit to analytics. The cached comment is
     * not changed here.
     */
    suspend fun editComment(commentId: String, text: String) {
        try {
            val request = EditCommentRequestBody(commentId, text)
            apiService.editComment(request)
            CommentsSdk.onAnalyticsEventCallback?.invoke(CompletedEditingComment)
        } catch (e: HttpException) {
            val errorResponse = e.response()
            val errorApiError = errorResponse?.parseApiError()
            throw ApiException(errorApiError, e)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    /**
     * Returns one page of comment ids under a topic, without adding any comment objects to the
     * cache.
     */
    suspend fun fetchThreadedComments(
        topicId: String,
        after: String?
    ): PagedResult {
        // Throws before any request is made when the SDK config is missing.
        val tenantPath = AuthRepository.config?.tenantPath ?: throw IllegalStateException("SDK not initialized. Call CommentsSdk.initialize() first.")
        val encodedTopicId = topicId.encodeForPath()
        // A null cursor is sent as "0", which requests the first page.
        val afterParam = after ?: "0"

        val response = unauthedApiService.getThreadedTopics(tenantPath, encodedTopicId, afterParam)

        // A topic that is not found yields an empty page
        if (response.code() == 404) {
            return PagedResult(
                items = emptyList(),
                pagination = PaginationData()
            )
        }

        // Any other failure is thrown as a raw HttpException, not wrapped in ApiException.
        if (!response.isSuccessful) {
            throw HttpException(response)
        }

        val body = response.body()
        val (ids, pagination) = body?.let { apiResponse ->
            val commentIds = apiResponse.typeNames
                ?.filter { it.typename == Comment::class.simpleName }
                ?.map { it.id }
                ?: emptyList()

            // The response also lists the topic itself, which is dropped. For example, typenames
            // for [t, c1, c2] with topicId t give [c1, c2].
            commentIds.filter { it != topicId }.let { commentIds ->
                commentIds to (apiResponse.pagination ?: PaginationData())
            }
        } ?: (emptyList<String>() to PaginationData())

        return PagedResult(
            items = ids,
            pagination = pagination
        )
    }

    /**
     * Returns one page of top-level comment ids for a context. Both sort branches do the same work
     * and differ only in the endpoint called, and unlike the threaded fetch, a 404 here throws
     * HttpException.
     */
    suspend fun fetchTopics(
        contextId: String,
        after: String?,
        sort: TopicSortType
    ): PagedResult {
        val response = when (sort) {
            TopicSortType.NEWEST -> {
                val tenantPath = AuthRepository.config?.tenantPath ?: throw IllegalStateException("SDK not initialized. Call CommentsSdk.initialize() first.")
                val encodedContext = contextId.encodeForPath()
                val afterParam = after ?: "0"
                unauthedApiService.getTopics(tenantPath, encodedContext, afterParam)
            }

            TopicSortType.BEST -> {
                val tenantPath = AuthRepository.config?.tenantPath ?: throw IllegalStateException("SDK not initialized. Call CommentsSdk.initialize() first.")
                val encodedContext = contextId.encodeForPath()
                val afterParam = after ?: "0"
                unauthedApiService.getTopicsBest(tenantPath, encodedContext, afterParam)
            }
        }

        if (!response.isSuccessful) {
            throw HttpException(response)
        }

        val body = response.body()
        var ids = body
            ?.typeNames
            ?.filter { it.typename == Comment::class.simpleName }
            ?.map { it.id }
            ?: emptyList()

        // For NEWEST, the user's own topics are placed first and de-duplicated. For example, own
        // [a] plus page [b, a] becomes [a, b]. These ids are prepended on the first page only.
        if (sort == TopicSortType.NEWEST && (after ?: "0") == "0") {
            // This makes a separate authenticated request, and it adds nothing when the user is
            // not authenticated.
            getSelfTopicsIds(contextId).let { topicIds ->
                ids = (topicIds + ids).distinct()
            }
        }

        // Pagination comes only from the server page, so the prepended ids do not move the cursor.
        val pagination = body?.pagination ?: PaginationData()

        return PagedResult(
            items = ids,
            pagination = pagination
        )
    }

    /**
     * Lists the ids of the user's own threaded topics under a context, without pagination.
     * Retrofit gives a null body for an unsuccessful response, so a failure yields an empty list
     * instead of an error.
     */
    suspend fun getSelfThreadedTopicsIds(
        contextId: String
    ): List<String> {
        if (!AuthRepository.isAuthenticated()) {
            return emptyList()
        }

        val request = SelfTopicsDefaultRequestBody(
            id = contextId
        )
        val response = apiService.getSelfThreadedTopics(request)

        return response.body()?.let { body ->
            body.typeNames
                ?.filter { it.typename == Comment::class.simpleName }
                ?.map { it.id }
                ?: emptyList()
        } ?: emptyList()
    }

    /**
     * Lists the ids of the user's own topics under a context, with the same empty-list handling as
     * above. fetchTopics uses it to put these ids first on the newest-first page.
     */
    suspend fun getSelfTopicsIds(
        contextId: String
    ): List<String> {
        if (!AuthRepository.isAuthenticated()) {
            return emptyList()
        }

        val request = TopicDefaultRequestBody(
            id = contextId
        )
        val response = apiService.getSelfTopics(request)

        return response.body()?.let { body ->
            body.typeNames
                ?.filter { it.typename == Comment::class.simpleName }
                ?.map { it.id }
                ?: emptyList()
        } ?: emptyList()
    }

    /**
     * The score is sent unchanged as the request's delta field.
     */
    suspend fun adjustCommentScore(
        score: Int,
        commentId: String
    ) {
        try {
            val request = AdjustScoreRequestBody(
                id = commentId,
                delta = score
            )

            val response = apiService.adjustCommentScore(request)

            if (!response.isSuccessful) {
                // Thrown inside the try, so the handler below converts it to ApiException.
                throw HttpException(response)
            }

            val body = response.body()

            if (body != null) {
                // Merges every object the server returned into the cache. A null body leaves the
                // cache unchanged.
                ObjectManager.addObjectsFromApiResponse(body)
            }
        } catch (e: HttpException) {
            e.printStackTrace()
            val errorResponse = e.response()
            val errorApiError = errorResponse?.parseApiError()
            throw ApiException(errorApiError, e)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    /**
     * Pins or unpins a comment on the server, then replaces the cached copy with the comment from
     * the response.
     */
    suspend fun pinComment(commentId: String, isPinned: Boolean) {
        try {
            val request = PinCommentRequestBody(
                id = commentId,
                pinned = isPinned
            )

            val response = apiService.pinComment(request)

            if (!response.isSuccessful) {
                throw HttpException(response)
            }

            val pinnedComment = response.body()?.value
            if (pinnedComment != null) {
                // pinnedAt is set from the device clock, overriding the value in the response.
                val updatedComment = pinnedComment.copy(
                    pinnedAt = Instant.now()
                )
                ObjectManager.addObject(updatedComment, shouldOverwrite = true)
            }
        } catch (e: HttpException) {
            e.printStackTrace()
            val errorResponse = e.response()
            val errorApiError = errorResponse?.parseApiError()
            throw ApiException(errorApiError, e)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    /**
     * Sends the featured flag for a comment. The cache is left unchanged, and failures surface as
     * ApiException.
     */
    suspend fun setBestOverride(commentId: String, isBestOverride: Boolean) {
        try {
            val request = SetBestOverrideRequestBody(
                id = commentId,
                featured = isBestOverride
            )

            val response = apiService.setBestOverride(request)

            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        } catch (e: HttpException) {
            e.printStackTrace()
            val errorResponse = e.response()
            val errorApiError = errorResponse?.parseApiError()
            throw ApiException(errorApiError, e)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }
}
