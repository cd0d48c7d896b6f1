/*
 * Merges comment-count fetches so that concurrent callers with the same key await one shared
 * Deferred on a background scope. Each entry removes itself when its Deferred completes, so a
 * later call starts a fresh fetch.
 */
package com.hedgehog.commentssdk.data.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

/**
 * Shared in-flight coordination for comment count requests.
 * Concurrent requests for the same object and auth generation await one request.
 */
object CommentsCountRequests {

    private data class Key(val objectId: String, val authGeneration: Long)

    private val lock = Any()
    private val inFlight = HashMap<Key, Deferred<*>>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    suspend fun await(objectId: String, authGeneration: Long) {
        /**
         * The key uses the value ExternalContentRepository.get returns for objectId, not objectId
         * itself.
         */
        val key = Key(ExternalContentRepository.get(objectId), authGeneration)
        val job = synchronized(lock) {
            // With SupervisorJob, one failed fetch does not cancel the scope for other keys.
            inFlight[key] ?: scope.async {
                ExternalContentRepository.fetchCommentsCount(objectId)
            }.also { deferred ->
                inFlight[key] = deferred
                deferred.invokeOnCompletion {
                    synchronized(lock) {
                        // The identity check keeps a finished Deferred from removing a newer entry
                        // stored under the same key.
                        if (inFlight[key] === deferred) inFlight.remove(key)
                    }
                }
            }
        }
        /**
         * If the shared fetch fails, the failure is rethrown to every caller awaiting it.
         */
        job.await()
    }
}
