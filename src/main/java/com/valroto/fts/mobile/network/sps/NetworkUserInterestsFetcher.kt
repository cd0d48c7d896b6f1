package com.valroto.fts.mobile.network.sps

import com.valroto.fts.mobile.core.logging.TimberLoggingProvider
import com.valroto.fts.mobile.core.persistence.you.SavedInterest
import java.util.concurrent.CancellationException

/**
 * Fetches the currently selected interests for the signed-in user. Returns null
 * if the request failed or the response had no interests.
 */
class NetworkUserInterestsFetcher internal constructor(
    private val userPreferencesRepository: SpsUserPreferencesRepository,
    private val loggingProvider: TimberLoggingProvider,
) {

    /**
     * Performs one user interests request and returns the user's saved
     * interests, or null if the call failed or the payload had no interests.
     */
    suspend fun fetch(): List<SavedInterest>? {
        val response = try {
            userPreferencesRepository.getUserInterests()
        } catch (ce: CancellationException) {
            // Rethrown so coroutine cancellation still propagates instead of being logged and
            // turned into a null result.
            throw ce
        } catch (e: Exception) {
            loggingProvider.error("Unable to fetch user interests", throwable = e)
            return null
        }

        // Mapping is guarded separately so a malformed payload is logged and yields null rather
        // than failing the caller.
        return try {
            // Only the first result is read; an empty results list or missing interests gives
            // null, not an empty list.
            response.data.results.firstOrNull()?.interests?.map { interest ->
                SavedInterest(
                    displayName = interest.displayName,
                    type = interest.type,
                )
            }
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            loggingProvider.error("Unable to fetch user interests", throwable = e)
            null
        }
    }
}
