/*
 * Fills the debug menu from its view model's flows. Each observe function suspends for the whole
 * view lifecycle, collecting only while started and starting afresh on each start, so each needs
 * its own coroutine. environmentRadios links each Environment to its radio, both here and in the
 * radio listener.
 */
package debugmenu

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.valroto.fts.android.R
import com.valroto.fts.android.ui.sidemenu.settings.pager.debugmenu.DebugMenuFragment
import profile.ProfileAccount
import zc.EnvironmentProvider.Environment

/** The debug menu's environment radio of each environment. */
internal val environmentRadios = mapOf(
    Environment.DEV to R.id.dev_environment_radio_button,
    Environment.QA to R.id.qa_environment_radio_button,
    Environment.PROD to R.id.prod_environment_radio_button,
    Environment.MOCK to R.id.mock_environment_radio_button,
    Environment.NONE to R.id.none_environment_radio_button,
)

/** Shows who is signed in: a guest, or the account's name and e-mail. */
internal suspend fun DebugMenuFragment.observeLoginState() = viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
    // Only a linked HasAccount counts as signed in. Guests and unlinked accounts both get the
    // guest title, and the four name and e-mail rows are hidden.
    viewModel.loginState.collect { account ->
        val signedIn = (account as? ProfileAccount.HasAccount)?.takeIf { account.isLinked }
        binding.loggedInUserTitleTextView.setText(if (signedIn != null) R.string.debug_signed_in else R.string.debug_guest)
        // Falls back to firstName when displayName is null; if both are null, the name is left
        // empty.
        binding.debugNameTextView.text = signedIn?.displayName ?: signedIn?.firstName
        binding.debugEmailTextView.text = signedIn?.email
        listOf(binding.debugNameLabelTextView, binding.debugNameTextView, binding.debugEmailLabelTextView, binding.debugEmailTextView)
            .forEach { it.visibility = if (signedIn != null) View.VISIBLE else View.GONE }
    }
}

/** Checks the radio of the environment in use. */
internal suspend fun DebugMenuFragment.observeDebugState() = viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
    // getValue throws NoSuchElementException for an environment with no entry in
    // environmentRadios, so every emitted Environment needs a radio.
    viewModel.debugStateFlow.collect { binding.environmentRadioGroup.check(environmentRadios.getValue(it)) }
}

/** Keeps the known-auth toggle with the accounts flag when it changes elsewhere. */
internal suspend fun DebugMenuFragment.observeRemoteFlags() = viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
    viewModel.remoteFlagFlow.collect { binding.knownAuthLocalToggle.isChecked = it }
}
