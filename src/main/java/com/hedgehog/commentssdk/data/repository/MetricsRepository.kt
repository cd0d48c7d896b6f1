/*
 * Fetches counts and the user's interactions into ObjectManager, and bumps cached counts locally
 * after the user comments. It also walks cached comment parents to find the post or top comment
 * that a comment belongs to.
 */
package com.hedgehog.commentssdk.data.repository

import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.data.api.ApiClient
import com.hedgehog.commentssdk.data.domain.Comment
import com.hedgehog.commentssdk.data.domain.ContentMetrics
import com.hedgehog.commentssdk.data.domain.ThreadedCommentsCount
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import retrofit2.HttpException

/** Comment counts and reactions of posts and comments, and the signed-in user's reactions on them. */
object MetricsRepository {
    /** Loads the ContentMetrics, ThreadedCommentsCount and ReactionMetric objects of [ids]. */
    suspend fun fetchMetrics(ids: List<String>) {
        // An empty list sends no request.
        if (ids.isEmpty()) return
        // distinct() drops repeated ids before the request.
        val response = ApiClient.unauthedInstance.getMetrics(ids.distinct())
        ObjectManager.addObjectsFromApiResponse(response.body() ?: throw HttpException(response))
    }

    /** Loads the signed-in user's ContentInteractions of [ids]. */
    suspend fun fetchInteractions(ids: List<String>) {
        // Signed-out users have no interactions to load, so no request is made.
        if (ids.isEmpty() || !AuthRepository.isAuthenticated()) return
        val response = ApiClient.instance.getInteractions(ids.distinct())
        ObjectManager.addObjectsFromApiResponse(response.body() ?: throw HttpException(response))
    }

    fun incrementThreadedCommentsCount(id: String) {
        // Starts from a fresh ThreadedCommentsCount when none is cached. E.g. a cached count of 4
        // becomes 5, and addObject replaces the cached object.
        val count = ObjectManager.get<ThreadedCommentsCount>(id) ?: ThreadedCommentsCount(id)
        ObjectManager.addObject(count.copy(commentsCount = count.commentsCount + 1))
    }

    fun incrementCommentCount(id: String) {
        // Starts from a fresh ContentMetrics when none is cached, and only the comments field is
        // bumped.
        val metrics = ObjectManager.get<ContentMetrics>(id) ?: ContentMetrics(id)
        ObjectManager.addObject(metrics.copy(comments = metrics.comments + 1))
    }

    /** The post at the top of the cached comment [id]'s chain of parents, or null. */
    fun findRootPostId(id: String): String? {
        var comment = ObjectManager.get<Comment>(id) ?: return null
        while (true) {
            // parentPost wins over parentLink. E.g. reply C has parentComment B, and B has
            // parentPost P: the loop reads C, then B, and returns P.
            comment.parentPost?.let { return it }
            comment.parentLink?.let { return it }
            // A comment with no parent comment, or with a parent missing from the cache, ends the
            // walk with null.
            comment = ObjectManager.get<Comment>(comment.parentComment ?: return null) ?: return null
        }
    }

    /** The top-level comment above the cached comment [id] (itself when it has no parent comment). */
    fun findRootCommentId(id: String): String {
        var comment = ObjectManager.get<Comment>(id) ?: return id
        while (true) {
            // threadParent is preferred over parentComment; a comment with neither is the root.
            val parent = comment.threadParent ?: comment.parentComment ?: return comment.id
            // A parent missing from the cache is returned as the root. E.g. C with threadParent A,
            // where A is uncached, gives A.
            comment = ObjectManager.get<Comment>(parent) ?: return parent
        }
    }

    fun reportError(e: Throwable) {
        CommentsSdk.errorHandler.handleException(e)
    }
}
