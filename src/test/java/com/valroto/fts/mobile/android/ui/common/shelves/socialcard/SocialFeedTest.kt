/*
 * Checks the SPS interactions the home feed's two social cards produce: one impression each when
 * shown, and a linger each only after at least three seconds on screen before the activity pauses.
 * The age gate is opened with an access status of 2 so the feed loads. The replacement server
 * records every interaction for the sent getter to read.
 */
package com.valroto.fts.mobile.android.ui.common.shelves.socialcard

import com.google.android.play.agesignals.AgeSignalsAccessResult
import com.google.android.play.agesignals.testing.FakeAgeSignalsManager
import com.valroto.fts.mobile.android.FoxApplication
import com.valroto.fts.mobile.android.MainActivity
import com.valroto.fts.mobile.android.PhoneApp
import com.valroto.fts.mobile.android.compliance.AgeRestrictionsManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import replacement.ReplacementServer

/**
 * The home feed's social cards (stubs/server/data/deniro/home.json: sc-beach, sc-parade) and what
 * SPS learns of them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = FoxApplication::class, qualifiers = "w360dp-h2400dp")
class SocialFeedTest {
    /**
     * Built here but started in setUp, before the age check is registered.
     */
    private val server = ReplacementServer()
    /**
     * Recomputed on each read as (interaction_type, content_id) pairs, in the order the server
     * received them.
     */
    private val sent get() = server.socialFeed.interactions.map { it.getString("interaction_type") to it.getString("content_id") }

    @Before
    fun setUp() {
        server.start()
        val allowed = FakeAgeSignalsManager().apply {
            setNextAgeSignalsAccessResult(AgeSignalsAccessResult.builder().setAgeSignalsStatus(2).build())
        }
        // Registered before any activity is built, so MainActivity's age check uses this manager.
        loadKoinModules(module { single { AgeRestrictionsManager(allowed, get(), get(), get()) } })
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Returns the ActivityController so tests can pause it, once exactly two impressions, one per
     * card, have arrived.
     */
    private fun openFeed() = Robolectric.buildActivity(MainActivity::class.java).setup().also { app ->
        PhoneApp.waitFor("the social cards' impressions") { sent.count { it.first == "impression" } == 2 }
        assertTrue("Surfers return as the swell calms down" in PhoneApp.texts(app.get()))
    }

    @Test
    fun cardsOnScreenAreReportedOnceThenAsLingeringWhenTheScreenPauses() {
        val app = openFeed()
        // A real 3.5 s sleep; the linger assertions below expect at least 3.0 seconds viewed.
        Thread.sleep(3_500)
        app.pause()
        // Pausing ends the viewing, which sends one linger per card after the two impressions.
        PhoneApp.waitFor("the lingers") { sent.size == 4 }
        assertEquals(listOf("impression", "impression", "linger", "linger"), sent.map { it.first })
        // The two lingers may arrive in either order, hence the set.
        assertEquals(setOf("sc-beach", "sc-parade"), sent.drop(2).map { it.second }.toSet())
        val linger = server.socialFeed.interactions.last()
        assertTrue(linger.getDouble("duration_viewed_seconds") >= 3.0)
        // At least half of the card must have been visible for the linger to count.
        assertTrue(linger.getDouble("percentage_viewed") >= 50.0)
    }

    @Test
    fun cardsLeftWithinThreeSecondsDoNotLinger() {
        // Paused straight after the impressions, well short of three seconds on screen.
        openFeed().pause()
        val end = System.currentTimeMillis() + 1_000
        // One real second for any late linger to arrive before checking that none did.
        PhoneApp.waitFor("a second") { System.currentTimeMillis() > end }
        assertEquals(listOf("impression", "impression"), sent.map { it.first })
    }
}
