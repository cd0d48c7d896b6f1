/*
 * Sends block and unblock requests and loads the blocks in both directions into ObjectManager;
 * isBlockedBy answers from that cache without a request. getMutualBlockingList is the only loader:
 * getBlockedUsers filters its result, and getBlockedCount counts what getBlockedUsers returns.
 */
package com.hedgehog.commentssdk.data.repository

import com.hedgehog.commentssdk.data.api.ApiClient
import com.hedgehog.commentssdk.data.api.ApiService
import com.hedgehog.commentssdk.data.domain.BlockContent
import com.hedgehog.commentssdk.data.domain.User
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import com.hedgehog.commentssdk.view_models.BlockedUserInfo
import kotlinx.serialization.Serializable
import retrofit2.HttpException

/**
 * Blocks between the signed-in user and others. Blocks are cached as BlockContent objects: under the
 * blocked user's id, or under `blockedby_<id>` for users who blocked the signed-in user.
 */
object BlockRepository {
    /**
     * Taken from ApiClient.instance once, when BlockRepository is first used.
     */
    private val apiService: ApiService = ApiClient.instance

    @Serializable
    data class BlockedCount(val count: Int = 0)

    /**
     * getBlockedCount only builds it with success true; a failure gives null instead.
     */
    data class Outcome<T>(val success: Boolean, val data: T?)

    /** Whether [userId] blocked the signed-in user, as far as the cached blocks tell. */
    fun isBlockedBy(userId: String): Boolean = ObjectManager.get<BlockContent>("blockedby_$userId") != null

    suspend fun addBlocked(userId: String) {
        val response = apiService.addBlocked(userId)
        // A non-2xx answer throws HttpException. The cached blocks are not changed either way, so
        // isBlockedBy keeps its old answer until the list is loaded again.
        if (!response.isSuccessful) throw HttpException(response)
    }

    suspend fun removeBlocked(userId: String) {
        val response = apiService.removeBlocked(userId)
        if (!response.isSuccessful) throw HttpException(response)
    }

    /** Loads and caches the blocks both ways, with the users they name. */
    suspend fun getMutualBlockingList(): List<BlockContent> {
        val response = apiService.getBlocks()
        // A missing body, as on an error answer, throws HttpException with nothing cached.
        val body = response.body() ?: throw HttpException(response)
        // Caches every returned object, the named users included, so getBlockedUsers can look them
        // up.
        ObjectManager.addObjectsFromApiResponse(body)
        return body.objects.orEmpty().filterIsInstance<BlockContent>()
    }

    /** The users the signed-in user blocked. */
    internal suspend fun getBlockedUsers(): List<BlockedUserInfo> =
        getMutualBlockingList().filterNot { it.id.startsWith("blockedby_") }
            .map { BlockedUserInfo(it.id, ObjectManager.get<User>(it.id)) }

    /**
     * Any failure, network or HTTP, yields null. E.g. three blocks, one of them blockedby_x, give
     * a count of 2.
     */
    suspend fun getBlockedCount(): Outcome<BlockedCount>? = runCatching {
        Outcome(true, BlockedCount(getBlockedUsers().size))
    }.getOrNull()
}
