/*
 * Keeps the user's interests in memory. On construction, a coroutine fetches them from the network
 * and stores any non-null result. Calling save cancels that pending fetch, replaces the list and
 * persists it asynchronously through YouData.
 */
package com.valroto.fts.mobile.core.inMemory

import com.valroto.fts.mobile.core.persistence.YouData
import com.valroto.fts.mobile.network.sps.NetworkUserInterestsFetcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference

class SavedInterestsDataHolder
constructor(private val youData: YouData, private val fetcher: NetworkUserInterestsFetcher, private val coroutineScope: CoroutineScope) {

    // Starts as an empty list until the fetch or a save fills it.
    private val atomicInterests = AtomicReference<List<*>>(emptyList<Any>())

    private val initJob = coroutineScope.launch {
        val fetchedInterests = fetcher.fetch()
        // A null fetch result leaves the current list untouched.
        if (fetchedInterests != null) {
            atomicInterests.set(fetchedInterests)
        }
    }

    fun save(interests: ArrayList<*>) {
        initJob.cancel()
        atomicInterests.set(interests)
        coroutineScope.launch {
            youData.setInterests(interests)
        }
    }
}
