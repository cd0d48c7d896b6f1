/*
 * Builds the welcome screen by inflating its layout and binding the required views by hand, then
 * greets the user by name. The name comes from the first profile state that the view model's
 * config interactor emits. The confirm button gets initial focus and hands navigation to the view
 * model's openHome. onCreateView must run before onViewCreated, because the latter reads the
 * lateinit binding that onCreateView fills.
 */
package com.valroto.fts.android.ui.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.valroto.fts.android.R
import databinding.WelcomeFragmentBinding
import base.BaseFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import profile.ProfileAccount

class WelcomeFragment : BaseFragment(R.layout.welcome_fragment) {

    private lateinit var binding: WelcomeFragmentBinding

    override val viewModel: WelcomeViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent, so no layout params come from the container; the fragment
        // attaches the returned root itself.
        val view = inflater.inflate(R.layout.welcome_fragment, null, false)

        val confirmButton = view.findRequiredView<Button>(R.id.welcome_confirm_button)
        val greeting = view.findRequiredView<TextView>(R.id.welcome_greeting)
        val root = view as ConstraintLayout
        // Looked up only so that a layout lacking the sub text fails here; the result is
        // discarded.
        view.findRequiredView<TextView>(R.id.welcome_sub_text)

        binding = WelcomeFragmentBinding(
            root,
            confirmButton,
            greeting,
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.confirmButton.requestFocus()

        viewLifecycleOwner.lifecycleScope.launch {
            // first() suspends until one profile state arrives and then stops collecting, so later
            // profile changes do not update the greeting.
            val profileState = viewModel.configInteractor.profileStore().profileState.first()
            val account = profileState.account
            // Kept when there is no account or when both names are null.
            var text = "Welcome!"
            if (account.hasAccount()) {
                val signedInAccount = account as ProfileAccount.HasAccount
                // The display name, when present, takes precedence over the first name
                signedInAccount.firstName?.let { text = "Welcome $it!" }
                // Example: firstName Ana with displayName null gives "Welcome Ana!"; with both
                // set, this second assignment overwrites the first.
                signedInAccount.displayName?.let { text = "Welcome $it!" }
            }

            binding.greeting.text = text
        }

        binding.confirmButton.setOnClickListener(this::onConfirmButtonClick)
    }

    private fun onConfirmButtonClick(@Suppress("UNUSED_PARAMETER") view: View?) {
        viewModel.openHome()
    }

    private companion object {
        const val DEFAULT_VALUE = 0
    }
}

// Looks up a view that the layout must contain and fails the same way generated view bindings do
private fun <T : View> View.findRequiredView(id: Int): T =
    findViewById<T>(id) ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
