/*
 * Settings pages that each show one text. TextPageFragment inflates the shared page layout and,
 * while the view is started, collects the subclass's text flow into its TextView. The two pages
 * take their SettingsViewModel from the parent fragment, so they share the settings screen's
 * instance.
 */
package ib

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import base.BaseFragment
import com.valroto.fts.android.R
import com.valroto.fts.android.ui.sidemenu.settings.SettingsViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import profile.ProfileAccount

/** A settings page that shows one text of its view model. */
abstract class TextPageFragment : BaseFragment(R.layout.settings_page_fragment) {
    abstract fun text(): Flow<String?>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val textView = view.requireViewById<TextView>(R.id.settings_page_text)
        viewLifecycleOwner.lifecycleScope.launch {
            // Below STARTED the collection stops, and each return to STARTED collects text()
            // afresh, so a hidden page makes no updates. A null text clears the view.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { text().collect { textView.text = it } }
        }
    }
}

/** The app settings page: the station the app shows. */
class AppSettingsPageFragment : TextPageFragment() {
    private val settings: SettingsViewModel by viewModels({ requireParentFragment() })
    override fun text() = settings.stationName
}

/** The account settings page: who is signed in. */
class AccountSettingsPageFragment : TextPageFragment() {
    private val settings: SettingsViewModel by viewModels({ requireParentFragment() })
    /**
     * A non-guest HasAccount shows its displayName, or else its firstName. Guests, other account
     * states and an account with neither name all show the guest text.
     */
    override fun text() = settings.configInteractor.profileStore().profileState.map { state ->
        (state.account as? ProfileAccount.HasAccount)?.takeUnless { it.isGuest }?.let { it.displayName ?: it.firstName }
            ?.let { getString(R.string.signed_in_as, it) } ?: getString(R.string.guest_account)
    }
}
