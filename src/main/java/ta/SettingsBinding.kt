/*
 * Inflates the settings layout and looks up its pager, item container and buttons once, right
 * after inflation. requireViewById throws if any of these ids is missing.
 */
package ta

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.valroto.fts.android.R

/** View binding of settings_fragment.xml. */
class SettingsBinding private constructor(val root: View) {
    val settingsItems: LinearLayout = root.requireViewById(R.id.settings_items)
    val settingsContentPager: ViewPager2 = root.requireViewById(R.id.settings_content_pager)
    val appSettingsButton: Button = root.requireViewById(R.id.app_settings_button)
    val accountSettingsButton: Button = root.requireViewById(R.id.account_settings_button)
    val termsSettingsButton: Button = root.requireViewById(R.id.terms_settings_button)
    val privacyPolicyButton: Button = root.requireViewById(R.id.privacy_policy_button)
    val debugMenuButton: Button = root.requireViewById(R.id.debug_menu_button)
    val logoutButton: Button = root.requireViewById(R.id.logout_button)

    companion object {
        // When attachToParent is true, the inflater returns parent rather than the inflated
        // layout. root is then the parent, and every lookup searches all of the parent's
        // descendants.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            SettingsBinding(inflater.inflate(R.layout.settings_fragment, parent, attachToParent))
    }
}
