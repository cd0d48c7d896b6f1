/*
 * Checks the news streak on the phone feed. With the flag at its default, staying on the feed
 * completes today's streak and stores a current streak of 1 in the app's preferences DataStore.
 * With the flag overridden off, the same time passes with no streak text and no stored value.
 * waitFor's looper idling is what moves the app's clock through these waits.
 */
package com.valroto.fts.mobile.android.ui.newsstreak

import com.valroto.fts.mobile.android.FoxApplication
import com.valroto.fts.mobile.android.PhoneApp
import com.valroto.fts.mobile.core.cloud.CloudProvider
import com.valroto.fts.mobile.core.cloud.flags.ExperimentFlagConfig
import com.valroto.fts.mobile.core.cloud.flags.FeatureFlag
import com.valroto.fts.mobile.core.persistence.FeatureFlagOverrideData
import com.valroto.fts.mobile.core.persistence.NewsStreakManager
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = FoxApplication::class, qualifiers = "w360dp-h640dp")
class NewsStreakTest {
    /**
     * A getter, so each read uses the Koin context of the application under test.
     */
    private val koin get() = GlobalContext.get()

    @Test
    fun readingTheFeedForFifteenSecondsCompletesTodaysStreak() {
        val activity = PhoneApp.launchAdult()
        // The 30 s limit is real time; each turn moves the app's clock 50 ms, which lets the
        // fifteen seconds of reading pass.
        PhoneApp.waitFor("the streak banner", timeoutMs = 30_000) { "1 day streak" in PhoneApp.texts(activity) }
        assertTrue("You unlocked the Welcome badge!" in PhoneApp.texts(activity))
        // first() takes the preferences as currently stored.
        val stored = runBlocking { koin.get<DataStore<Preferences>>().data.first() }
        assertEquals(1, stored[NewsStreakManager.CURRENT_STREAK_KEY])
    }

    @Test
    fun streakFlagOffCountsNothing() {
        // Written before launch so the feed starts with the flag off.
        runBlocking { koin.get<FeatureFlagOverrideData>().setOverride(FeatureFlag.NEWS_STREAK_ENABLED.value, """{"enabled":false}""") }
        val cloud = koin.get<CloudProvider>()
        // Waits until CloudProvider itself reads the override back, so the launch cannot come
        // before the provider sees the new value.
        PhoneApp.waitFor("the override") {
            cloud.getObjectFeatureFlag(FeatureFlag.NEWS_STREAK_ENABLED, ExperimentFlagConfig::class.java)?.enabled == false
        }
        val activity = PhoneApp.launchAdult()
        // SystemClock here is the looper clock that waitFor advances, so this runs the app until
        // 25 000 ms of that clock have passed.
        PhoneApp.waitFor("20 s on the feed", timeoutMs = 30_000) { android.os.SystemClock.elapsedRealtime() > 25_000 }
        assertTrue(PhoneApp.texts(activity).none { "streak" in it })
        val stored = runBlocking { koin.get<DataStore<Preferences>>().data.first() }
        // A missing key, not 0, is what shows that nothing was counted.
        assertNull(stored[NewsStreakManager.CURRENT_STREAK_KEY])
    }
}
