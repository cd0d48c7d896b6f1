/*
 * Calls AgeRestrictionsManager.fetchAccessResult directly with fake age-signal answers and checks
 * the Allowed or Blocked result and the shared KetchAgeOptOutState it writes. The activity is only
 * built, not started, and is passed in as the call's argument. Each check builds a fresh manager,
 * but all checks in a test share one optOut, so each test reads the flag after a call to see what
 * that last result set.
 */
package com.valroto.fts.mobile.android.compliance

import com.google.android.gms.tasks.Tasks
import com.google.android.play.agesignals.AgeSignalsAccessRequest
import com.google.android.play.agesignals.AgeSignalsAccessResult
import com.google.android.play.agesignals.AgeSignalsException
import com.google.android.play.agesignals.AgeSignalsManager
import com.google.android.play.agesignals.AgeSignalsResult
import com.google.android.play.agesignals.testing.FakeAgeSignalsManager
import com.valroto.fts.mobile.android.FoxApplication
import com.valroto.fts.mobile.android.MainActivity
import com.valroto.fts.mobile.core.cloud.FirebaseCloudProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.valroto.fts.mobile.core.inMemory.KetchAgeOptOutState
import com.valroto.fts.mobile.core.logging.TimberLoggingProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = FoxApplication::class)
class AgeRestrictionsManagerTest {
    private val optOut = KetchAgeOptOutState()
    private val activity = Robolectric.buildActivity(MainActivity::class.java).get()
    private val allowed = AgeAccessResult.Allowed.INSTANCE
    private val blocked = AgeAccessResult.Blocked.INSTANCE

    /**
     * runBlocking waits for the suspending fetch, so each call returns the final result, including
     * any retries.
     */
    private fun check(manager: AgeSignalsManager) = runBlocking {
        AgeRestrictionsManager(manager, TimberLoggingProvider(), optOut, FirebaseCloudProvider(FirebaseRemoteConfig.getInstance(), Gson())).fetchAccessResult(activity)
    }

    /**
     * Access status is always 1 here; lower, upper and source describe the range the manager
     * judges.
     */
    private fun shared(lower: Int?, upper: Int?, source: Int) = FakeAgeSignalsManager().apply {
        setNextAgeSignalsAccessResult(AgeSignalsAccessResult.builder().setAgeSignalsStatus(1).build())
        setNextAgeSignalsResult(AgeSignalsResult.builder().setAgeLower(lower).setAgeUpper(upper).setAgeRangeSource(source).build())
    }

    @Test
    fun blockedRangesStayBlockedAndOthersAreAllowed() {
        // Expected table: 0–12 with source 1 is blocked, and 13–17 is blocked with source 3 but
        // allowed with source 1. 13–18 with source 3 and an open lower bound up to 17 with source
        // 3 are both allowed.
        assertEquals(blocked, check(shared(0, 12, 1)))
        assertEquals(blocked, check(shared(13, 17, 3)))
        assertEquals(allowed, check(shared(13, 17, 1)))
        assertEquals(allowed, check(shared(13, 18, 3)))
        assertEquals(allowed, check(shared(null, 17, 3)))
    }

    @Test
    fun onlyAnAllowedRangeWithin13To15EnablesTheKetchOptOut() {
        // An allowed 13–15 turns the opt-out on, and the next allowed 13–17 turns it off again, so
        // the flag is written on every check.
        check(shared(13, 15, 1))
        assertTrue(optOut.isEnabled)
        check(shared(13, 17, 1))
        assertFalse(optOut.isEnabled)
        // Turned on again first, so the status-2 answer, which has no range set, is seen turning
        // it off.
        check(shared(13, 15, 1))
        check(FakeAgeSignalsManager().apply { setNextAgeSignalsAccessResult(AgeSignalsAccessResult.builder().setAgeSignalsStatus(2).build()) })
        assertFalse(optOut.isEnabled)
    }

    @Test
    fun aTransientErrorIsRetriedAndOtherErrorsAllowEntry() {
        val answer = shared(0, 12, 1)
        var calls = 0
        // Delegates to the blocked 0–12 fake and fails only the first access request, with code
        // -3.
        val flaky = object : AgeSignalsManager by answer {
            override fun requestAgeSignalsAccess(request: AgeSignalsAccessRequest) =
                if (calls++ == 0) Tasks.forException(AgeSignalsException(-3)) else answer.requestAgeSignalsAccess(request)
        }
        // Blocked after two calls: the failed request was retried, and the retry's answer decided
        // the result.
        assertEquals(blocked, check(flaky))
        assertEquals(2, calls)

        // With code -9 the expected result is Allowed, even though the fake's range alone would
        // block.
        answer.setNextRequestAgeSignalsAccessException(AgeSignalsException(-9))
        assertEquals(allowed, check(answer))
    }
}
