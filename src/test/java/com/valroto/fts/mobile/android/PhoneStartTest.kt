/*
 * Checks how the phone activity starts behind the age gate. Each test puts its own
 * AgeRestrictionsManager into Koin before launching, then reads the delegate's gate flags, the
 * screen's texts and whether the consent manager has opened a sync session. An allowed adult gets
 * the tabs, and a blocked range gets only the restriction screen with the resume work held back.
 * An unanswered access request keeps that work waiting until it is answered.
 */
package com.valroto.fts.mobile.android

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.play.agesignals.AgeSignalsAccessResult
import com.google.android.play.agesignals.AgeSignalsManager
import com.google.android.play.agesignals.AgeSignalsResult
import com.google.android.play.agesignals.testing.FakeAgeSignalsManager
import com.valroto.fts.mobile.android.compliance.AgeRestrictionsManager
import com.valroto.fts.mobile.android.compliance.KetchBackgroundConsentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = FoxApplication::class, qualifiers = "w360dp-h640dp")
class PhoneStartTest {

    /**
     * Must run before PhoneApp.launch so the activity's start-up resolves this manager; the other
     * constructor arguments come from the app's Koin graph.
     */
    private fun answerAgeCheck(manager: AgeSignalsManager) =
        loadKoinModules(module { single { AgeRestrictionsManager(manager, get(), get(), get()) } })

    /**
     * Access status 1, then the given bounds with range source 1. A null bound is left open, as
     * with 18 and no upper bound in the adult case.
     */
    private fun sharedAgeRange(lower: Int?, upper: Int?) = FakeAgeSignalsManager().apply {
        setNextAgeSignalsAccessResult(AgeSignalsAccessResult.builder().setAgeSignalsStatus(1).build())
        setNextAgeSignalsResult(AgeSignalsResult.builder().setAgeLower(lower).setAgeUpper(upper).setAgeRangeSource(1).build())
    }

    /**
     * A getter, so each read resolves the consent manager from the current Koin context.
     */
    private val consent get() = GlobalContext.get().get<KetchBackgroundConsentManager>()

    @Test
    fun startPassesTheAgeGateIntoTheApp() {
        answerAgeCheck(sharedAgeRange(18, null))
        val activity = PhoneApp.launch()
        PhoneApp.waitFor("the app") { "Watch" in PhoneApp.texts(activity) }
        assertTrue(activity.delegate.isAgeGateAllowed)
        // The three tab labels come last in the depth-first node order, after the feed's texts.
        assertEquals(listOf("Home", "Watch", "You"), PhoneApp.texts(activity).takeLast(3))
    }

    @Test
    fun blockedAgeRangeShowsTheAgeRestrictedScreen() {
        answerAgeCheck(sharedAgeRange(0, 12))
        val activity = PhoneApp.launch()
        PhoneApp.waitFor("the age check") { activity.delegate.isAgeCheckComplete }
        // The whole screen is just the restriction title and message, so nothing of the app behind
        // the gate is composed.
        assertEquals(listOf(activity.getString(R.string.age_restricted_title), activity.getString(R.string.age_restricted_message)), PhoneApp.texts(activity))
        assertFalse(activity.delegate.isAgeGateAllowed)
        // With the gate closed, the resume work stays pending and no consent sync session is
        // started.
        assertTrue(activity.delegate.pendingResume)
        assertNull(consent.consentSyncSession)
    }

    @Test
    fun resumeWorkRunsOnlyAfterTheGateAllowsEntry() {
        // The access task stays pending until setResult, which holds the age check partway
        // through.
        val access = TaskCompletionSource<AgeSignalsAccessResult>()
        // Delegation keeps the fake's other answers and replaces only the access request.
        answerAgeCheck(object : AgeSignalsManager by FakeAgeSignalsManager() {
            override fun requestAgeSignalsAccess(request: com.google.android.play.agesignals.AgeSignalsAccessRequest) = access.task
        })
        val activity = PhoneApp.launch()
        assertTrue(activity.delegate.pendingResume)
        assertNull(consent.consentSyncSession)

        // The test expects an access result of status 2 alone to open the gate.
        access.setResult(AgeSignalsAccessResult.builder().setAgeSignalsStatus(2).build())
        PhoneApp.waitFor("the gate") { activity.delegate.isAgeGateAllowed }
        // Opening the gate runs the held resume work: the pending flag clears and the consent sync
        // session appears.
        assertFalse(activity.delegate.pendingResume)
        assertNotNull(consent.consentSyncSession)
    }
}
