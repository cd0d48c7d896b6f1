/*
 * Keeps one StateFlow per host content id, created on first watch with the id itself as its value.
 * fetchCommentsCount overwrites that value with the post id once it finds the mapping. get reads
 * the same map without adding to it.
 */
package com.hedgehog.commentssdk.data.repository

import com.hedgehog.commentssdk.data.api.ApiClient
import com.hedgehog.commentssdk.data.api.encodeForPath
import com.hedgehog.commentssdk.data.domain.ExternalContent
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import retrofit2.HttpException

/**
 * Maps the host's content ids to the comments posts that hold their conversations. An id not mapped
 * yet stands for itself.
 */
object ExternalContentRepository {
    private val postIds = ConcurrentHashMap<String, MutableStateFlow<String>>()

    /**
     * getOrPut on a ConcurrentMap keeps the first stored flow, so concurrent callers share one
     * flow per id.
     */
    private fun state(id: String) = postIds.getOrPut(id) { MutableStateFlow(id) }

    /** The post of the host's content [id], as far as known now. */
    fun get(id: String): String = postIds[id]?.value ?: id

    /** The post of the host's content [id], updated when it becomes known. */
    fun watch(id: String): StateFlow<String> = state(id)

    /** Loads the content's post and its comment count (a ThreadedCommentsCount object). */
    suspend fun fetchCommentsCount(id: String) {
        // Needs the tenant path set by AuthRepository.restore.
        val tenantPath = AuthRepository.config?.tenantPath ?: throw IllegalStateException("SDK not initialized. Call CommentsSdk.initialize() first.")
        val response = ApiClient.unauthedInstance.getExternalContent(tenantPath, id.encodeForPath())
        // A missing body throws HttpException.
        val body = response.body() ?: throw HttpException(response)
        ObjectManager.addObjectsFromApiResponse(body)
        // Every ExternalContent in the answer updates its own identifier, not only [id]. E.g.
        // watching "article-7" first emits "article-7", then the post id once the fetch returns
        // it.
        body.objects.orEmpty().filterIsInstance<ExternalContent>().forEach {
            state(it.externalIdentifier).value = it.post
        }
    }
}
