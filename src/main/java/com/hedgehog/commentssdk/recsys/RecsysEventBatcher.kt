/*
 * Collects recsys event payloads in a mutex-guarded queue and sends them as JSON batches over the
 * socket. start sets the tenant and, only on its first call, launches a loop that flushes every
 * five seconds. record appends and flushes early once the queue reaches the batch size. flush
 * removes up to one batch under the lock, then builds and emits the body outside it.
 */
package com.hedgehog.commentssdk.recsys

import android.util.Log
import com.hedgehog.commentssdk.data.api.SocketsService
import com.hedgehog.commentssdk.data.storage.SecureStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json

/**
 * Queues recsys events and sends them over the socket in batches of up to [maxBatchSize].
 * JSON body { token, sessionId, tenant, events }.
 */
internal object RecsysEventBatcher {
    private val json = Json { ignoreUnknownKeys = true }
    private val queueMutex = Mutex()
    private val queue = ArrayDeque<RecsysEventPayload>()
    private var scope: CoroutineScope? = null
    private var flushJob: Job? = null
    private const val maxBatchSize = 100
    private const val FLUSH_INTERVAL_MS = 5_000L

    @Volatile
    private var currentTenant: Int? = null
    private var ackHandlerRegistered = false

    /** Sends for [tenant] from now on, flushing every [FLUSH_INTERVAL_MS] in [scope]. */
    fun start(scope: CoroutineScope, tenant: Int) {
        currentTenant = tenant
        // Later calls only change the tenant; the first scope and its flush loop stay in place.
        if (this.scope != null) return
        this.scope = scope
        flushJob = scope.launch {
            while (true) {
                delay(FLUSH_INTERVAL_MS)
                flush()
            }
        }
    }

    suspend fun record(payload: RecsysEventPayload) {
        val shouldFlush = queueMutex.withLock {
            queue.addLast(payload)
            // The 100th queued event makes this true and triggers an immediate flush.
            queue.size >= maxBatchSize
        }
        if (shouldFlush) {
            flush()
        }
    }

    private suspend fun flush() {
        val batch = queueMutex.withLock {
            if (queue.isEmpty()) return
            // With 130 queued, 100 are taken here and 30 wait for the next flush.
            val take = queue.take(maxBatchSize)
            repeat(take.size) { queue.removeFirst() }
            take.toList()
        }
        // Volatile read, so the tenant from the latest start call is used.
        val tenant = currentTenant ?: return
        val token = SecureStorage.sharedPreferences.getString("recsys_token", null)
        val sessionId = SecureStorage.sharedPreferences.getString("recsys_session_id", null)
        val body = RecsysBatchBody(recsysToken = token, sessionId = sessionId, tenant = tenant, events = batch.map { json.encodeToJsonElement(RecsysEventPayload.serializer(), it) })
        val raw = json.encodeToString(RecsysBatchBody.serializer(), body)
        Log.d("RecsysEventBatcher", "flush: ${batch.size} events, bytes=${raw.length}")
        // Emit errors are logged instead of thrown, so the timer loop keeps running.
        runCatching {
            SocketsService.emitWhenReady("/v4/recsys/events/batch", raw)
        }.onFailure { e -> Log.w("RecsysEventBatcher", "flush failed: $e") }
    }

}
