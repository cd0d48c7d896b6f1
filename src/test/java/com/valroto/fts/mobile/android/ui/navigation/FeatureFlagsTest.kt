/*
 * Walks the debug menu to the feature-flag page and narrows the list to SHOW_STRIKE_ADS with the
 * search bar. It then turns on an override, checking through CloudProvider that the flag stays
 * false until the override's own value is switched on.
 */
package com.valroto.fts.mobile.android.ui.navigation

import com.valroto.fts.mobile.android.FoxApplication
import com.valroto.fts.mobile.android.PhoneApp
import com.valroto.fts.mobile.core.cloud.CloudProvider
import com.valroto.fts.mobile.core.cloud.flags.FeatureFlag
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = FoxApplication::class, qualifiers = "w360dp-h640dp")
class FeatureFlagsTest {
    @Test
    fun anOverrideSetOnTheFlagPageWinsOverTheRemoteValue() {
        val activity = PhoneApp.launchAdult()
        val cloud = GlobalContext.get().get<CloudProvider>()
        // Each step waits for any text, then clicks; click itself waits up to five seconds for its
        // label.
        for (step in listOf("You", "Settings", "Debug menu", "Feature flags")) {
            PhoneApp.waitFor(step) { PhoneApp.texts(activity).isNotEmpty() }
            PhoneApp.click(activity, step)
        }
        PhoneApp.waitFor("the flags") { FeatureFlag.NEWS_STREAK_ENABLED.value in PhoneApp.texts(activity) }
        PhoneApp.setText(activity, "FeatureFlagSearchBarTag", "strike")
        // Only texts that end like flag names are compared, so labels and other row text don't
        // matter; the search must leave exactly this one flag.
        PhoneApp.waitFor("one flag") { PhoneApp.texts(activity).filter { it.endsWith("_enabled") || it.endsWith("_ads") } == listOf(FeatureFlag.SHOW_STRIKE_ADS.value) }
        assertFalse(cloud.getBooleanFeatureFlag(FeatureFlag.SHOW_STRIKE_ADS))

        PhoneApp.clickToggle(activity, 0)   // override on: seeded with the remote "false"
        // Turning the override on adds a row, giving two texts that read Override and a second
        // switch at index 1.
        PhoneApp.waitFor("the override row") { PhoneApp.texts(activity).count { it == "Override" } == 2 }
        assertFalse(cloud.getBooleanFeatureFlag(FeatureFlag.SHOW_STRIKE_ADS))
        PhoneApp.clickToggle(activity, 1)   // the override's value: true
        PhoneApp.waitFor("the override to apply") { cloud.getBooleanFeatureFlag(FeatureFlag.SHOW_STRIKE_ADS) }
    }
}
