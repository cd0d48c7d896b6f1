/*
 * Builds the settings ViewPager2 pages. The count is every SettingsPage, minus the last while the
 * debug menu is locked, and createFragment picks a page by its enum index. DEBUG_MENU must
 * therefore stay last for the locked count to drop it. The pager reads the count when it lays out,
 * so a change of debugMenuUnlocked shows only after the adapter is notified.
 */
package ib

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.valroto.fts.android.ui.sidemenu.settings.SettingsViewModel
import com.valroto.fts.android.ui.sidemenu.settings.pager.closedcaptions.ClosedCaptionsFragment
import com.valroto.fts.android.ui.sidemenu.settings.pager.debugmenu.DebugMenuFragment
import com.valroto.fts.android.ui.sidemenu.settings.pager.feedback.FeedbackFragment
import com.valroto.fts.android.ui.sidemenu.settings.pager.privacy.PrivacyFragment
import com.valroto.fts.android.ui.sidemenu.settings.pager.privacychoices.PrivacyChoicesFragment
import com.valroto.fts.android.ui.sidemenu.settings.pager.terms.TermsFragment

/**
 * The settings pages. The app and account pages show the settings screen's own view model, which
 * they get from their parent fragment (the pager recreates its pages by their classes).
 */
class SettingsPagerAdapter(fragment: Fragment, private val viewModel: SettingsViewModel) :
    FragmentStateAdapter(fragment) {
    /** The debug page (the last) is there once the settings screen has unlocked it. */
    override fun getItemCount() = SettingsPage.values().size - if (viewModel.debugMenuUnlocked.value) 0 else 1

    /**
     * With 7 items, positions 0 to 6 give APP_SETTINGS through PRIVACY_POLICY. Each call builds a
     * new fragment, and FragmentStateAdapter keeps and restores it.
     */
    override fun createFragment(position: Int): Fragment = when (SettingsPage.values()[position]) {
        SettingsPage.APP_SETTINGS -> AppSettingsPageFragment()
        SettingsPage.ACCOUNT_SETTINGS -> AccountSettingsPageFragment()
        SettingsPage.YOUR_PRIVACY_CHOICES -> PrivacyChoicesFragment()
        SettingsPage.CLOSED_CAPTIONS -> ClosedCaptionsFragment()
        SettingsPage.FEEDBACK -> FeedbackFragment()
        SettingsPage.TERMS_OF_SERVICE -> TermsFragment()
        SettingsPage.PRIVACY_POLICY -> PrivacyFragment()
        SettingsPage.DEBUG_MENU -> DebugMenuFragment()
    }
}
