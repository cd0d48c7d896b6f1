package com.valroto.fts.mobile.android.compliance

import com.valroto.fts.mobile.android.MainActivity
import com.valroto.fts.mobile.core.cloud.CloudProvider
import com.valroto.fts.mobile.core.inMemory.KetchAgeOptOutState
import com.valroto.fts.mobile.core.logging.TimberLoggingProvider
import com.google.android.play.agesignals.AgeSignalsAccessRequest
import com.google.android.play.agesignals.AgeSignalsException
import com.google.android.play.agesignals.AgeSignalsManager
import com.google.android.play.agesignals.AgeSignalsRequest
import com.google.android.play.agesignals.AgeSignalsResult

import kotlinx.coroutines.tasks.await

import kotlinx.coroutines.delay

import kotlin.time.Duration.Companion.milliseconds

/**
 * Manages age-based access control using the Google Play Age Signals API.
 */
class AgeRestrictionsManager(
    private val ageSignalsManager: AgeSignalsManager,
    private val loggingProvider: TimberLoggingProvider,
    private val ketchAgeOptOutState: KetchAgeOptOutState,
    private val cloudProvider: CloudProvider
) {
    /**
     * Evaluates the user's access to the application.
     *
     * This method performs a two-stage check:
     * 1. Reads the user status from the Age Signals API; any status other than 1 is allowed.
     * 2. Reads the user's age range and maps it to an access result.
     */
    suspend fun fetchAccessResult(activity: MainActivity): AgeAccessResult {
        // Reset first so a null response, a status other than 1 or a failed call leaves the
        // opt-out disabled rather than keeping a value from an earlier check.
        ketchAgeOptOutState.isEnabled = false
        // A null result, after retries run out or on a non-retryable error, allows access, so
        // failures of the eligibility call never block.
        val ageResponse = retryWithBackoff(
            block = {
                ageSignalsManager.requestAgeSignalsAccess(AgeSignalsAccessRequest.builder().setActivity(activity).build()).await()
            }
        )
           ?: return AgeAccessResult.Allowed.INSTANCE

        val userStatus = ageResponse.ageSignalsStatus()
        if (userStatus != 1) return AgeAccessResult.Allowed.INSTANCE

        // The age range is read only for users whose status is 1; a failure here also allows
        // access.
        val topResponse = retryWithBackoff(
            block =  { ageSignalsManager.checkAgeSignals(AgeSignalsRequest.builder().build()).await() }
        ) ?: return AgeAccessResult.Allowed.INSTANCE

        val accessResult = mapToAccessResult(topResponse)
        // Allowed users aged 13 to 15 get the Ketch age opt-out.
        val minAge = topResponse.ageLower()
        val maxAge = topResponse.ageUpper()
        // Only inclusive ranges inside 13 to 15 qualify: 13–15 enables it, 13–17 does not. Status
        // 3 never enables it, and a missing bound leaves it disabled.
        ketchAgeOptOutState.isEnabled = accessResult == AgeAccessResult.Allowed.INSTANCE && minAge != null && maxAge != null && minAge >= 13 && maxAge <= 15 && topResponse.ageRangeSource() != 3


        return accessResult
    }

    /**
     * Maps the age range to the appropriate access result.
     * - upper bound 12 or below -> Blocked
     * - status 3 with an age range within 13 to 17 -> Blocked
     * - otherwise -> Allowed
     */
    private fun mapToAccessResult(topResponse: AgeSignalsResult): AgeAccessResult {
        val min = topResponse.ageLower()
        val max = topResponse.ageUpper()
        val sourceStatus = topResponse.ageRangeSource()

        // A known upper bound of 12 or less blocks whatever the status. A range of 13–17 with
        // status 3 blocks, but 13–18 or a missing lower bound does not.
        return if(
            (max != null && max <= 12)
            || (
                sourceStatus == 3
                    && min != null
                    && max != null
                    && min >= 13
                    && max <= 17
                )
        ) {
            AgeAccessResult.Blocked.INSTANCE
        } else {
            AgeAccessResult.Allowed.INSTANCE
        }
    }
    /**
     * Retries a suspending block of code using an exponential backoff strategy for specific Play API errors.
     *
     * Errors with codes -8 to -1 are retried; any other error code is logged and not retried.
     *
     * @param retries The maximum number of attempts to perform.
     * @param initialDelay The starting delay in milliseconds.
     * @param maxDelay The maximum delay in milliseconds between attempts.
     * @param block The suspendable function to be executed.
     * @return The result of [block], or null if all retries fail or a non-retryable error occurs.
     */
    private suspend fun <T : Any> retryWithBackoff(
        retries: Int = 3,
        initialDelay: Long = 500, // 0.5s
        maxDelay: Long = 4000,    // 4s cap
        block: suspend () -> T?
    ): T? {
        var currentDelay = initialDelay
        // With the defaults there are three attempts and waits of 500 then 1000 ms. The next
        // delay, 2000, is never used because the last attempt logs instead of waiting.
        repeat(retries) { attempt ->
            try {
                // A successful block returns at once, including a null result, which is not
                // retried.
                return block()
            } catch (e: AgeSignalsException) {
                // Only AgeSignalsException is caught; any other exception, including cancellation,
                // propagates to the caller.
                val errorCode = e.errorCode

                when (errorCode) {

                    in -8..-1 -> {
                        if (attempt < (retries - 1)) {
                           delay(currentDelay.milliseconds)
                            currentDelay = (currentDelay * 2).coerceAtMost(maxDelay)
                        } else {
                            loggingProvider.error("Age Signals failed after $retries attempts", throwable = e)
                        }
                    }
                    else -> {
                        // Other errors are not retried.
                        loggingProvider.error("Non-retryable Age Signals error: $errorCode", throwable = e)
                        return null
                    }
                }
            }
        }
        // Reached only when every attempt failed with a retryable code.
        return null
    }
}
