/*
 * Drives a two-step sign-in screen in which one input field and one button first collect an e-mail
 * address, then a password that is sent with the saved e-mail to the sign-in call. The binding is
 * built by hand in onCreateView, which must run before onViewCreated because every collector and
 * listener reads it. Step changes go through the view model's state flow: the button handlers and
 * the back callback write mutableState, and a collector rewrites the title, button text, input
 * type, hint and click listener for each state. A second collector shows the progress bar while
 * the profile store reports loading.
 */
package com.valroto.fts.android.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import androidx.viewbinding.ViewBindings
import com.valroto.fts.android.R
import base.BaseFragment
import com.valroto.fts.android.databinding.LoginFragmentBinding
import profile.ProfileState
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class LoginFragment : BaseFragment(R.layout.login_fragment) {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Assigned only in onCreateView; as a lateinit property it throws if read before that.
     */
    lateinit var binding: LoginFragmentBinding
    override val viewModel: LoginViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View  {
        // Inflated without attaching, since the fragment's container attaches the returned view
        // itself.
        val root = inflater.inflate(R.layout.login_fragment, container, false)
        // Id of the view currently looked up; reported when that view is missing
        var missingId = R.id.constraintLayout
        // Each required child is looked up in turn, nested so that the first missing one ends the
        // chain, and missingId is set just before each lookup to name it; for example, if the
        // title is absent the chain falls through with missingId holding R.id.login_action_title.
        val constraintContainer = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.constraintLayout)
        if (constraintContainer != null) {
            missingId = R.id.login_action_button
            val actionButton = ViewBindings.findChildViewById<Button>(root, R.id.login_action_button)
            if (actionButton != null) {
                missingId = R.id.login_action_input
                val actionInput = ViewBindings.findChildViewById<EditText>(root, R.id.login_action_input)
                if (actionInput != null) {
                    missingId = R.id.login_action_subtext
                    val actionSubText = ViewBindings.findChildViewById<TextView>(root, R.id.login_action_subtext)
                    if (actionSubText != null) {
                        missingId = R.id.login_action_title
                        val actionTitle = ViewBindings.findChildViewById<TextView>(root, R.id.login_action_title)
                        if (actionTitle != null) {
                            // The root is itself a ConstraintLayout and is passed to the binding
                            // twice; the cast throws if the layout's root is any other type.
                            val rootLayout = root as ConstraintLayout
                            missingId = R.id.login_loading_progress
                            val loginLoading = ViewBindings.findChildViewById<ProgressBar>(root, R.id.login_loading_progress)
                            if (loginLoading != null) {
                                missingId = R.id.login_logo_view
                                val loginLogo = ViewBindings.findChildViewById<ImageView>(root, R.id.login_logo_view)
                                if (loginLogo != null) {
                                    binding = LoginFragmentBinding(
                                        rootLayout, constraintContainer,
                                        actionButton, actionInput,
                                        actionSubText, actionTitle,
                                        rootLayout, loginLoading,
                                        loginLogo
                                    )
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts disabled so back behaves normally on the e-mail step; being tied to
        // viewLifecycleOwner, it is removed along with the view.
        val backCallback = requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, enabled = false) {
            viewModel.mutableState.value = LoginViewModel.LoginViewState.EmailState
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The block runs only while the view lifecycle is at least started and is suspended
            // otherwise.
            whenStarted {
                viewModel.configInteractor.profileStore().profileState.collect { state ->
                    setLoading(isLoading = false)
                    // The bar is hidden on every emission first, so any status other than Loading
                    // leaves it hidden.
                    when (state.status) {
                        is ProfileState.Status.Loading -> setLoading(isLoading = true)
                        else -> Unit
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            whenStarted {
                // As a StateFlow, state delivers the current step at once, so the screen is set up
                // on first start and again when the view is recreated.
                viewModel.state.collect { state ->
                    when (state) {
                        is LoginViewModel.LoginViewState.EmailState -> {
                            // Refills the field with the saved e-mail, for example after going
                            // back from the password step.
                            binding.loginActionInput.setText(viewModel.email.value)
                            binding.loginActionTitle.text = getText(R.string.sign_in_with_email)
                            binding.loginActionButton.text = getText(R.string.login_action_email)
                            // text, web e-mail address variation
                            binding.loginActionInput.inputType = 0xD1
                            binding.loginActionInput.hint = getText(R.string.email)
                            // Each state change replaces the previous listener, so the button's
                            // action always matches the step on screen.
                            binding.loginActionButton.setOnClickListener(ClickHandler())
                            backCallback.isEnabled = false
                        }
                        else -> {
                            // The back callback is enabled while the password state is shown;
                            // pressing back returns to the e-mail step instead of leaving the
                            // screen.
                            backCallback.isEnabled = true
                            // Removes the e-mail text so the password field starts empty.
                            binding.loginActionInput.text.clear()
                            binding.loginActionInput.requestFocus()
                            binding.loginActionTitle.text = getText(R.string.enter_your_password)
                            binding.loginActionButton.text = getText(R.string.sign_in)
                            // text, password variation (masked)
                            binding.loginActionInput.inputType = 0x81
                            binding.loginActionInput.hint = getText(R.string.password)
                            binding.loginActionButton.setOnClickListener(ActionHandler())
                        }
                    }
                }
            }
        }
        // Set once, outside the state collector, because the handler checks the current state
        // itself on each focus loss.
        binding.loginActionInput.setOnFocusChangeListener(FocusHandler())
    }

    private fun setLoading(isLoading: Boolean) {
        binding.loginLoadingProgress.isVisible = isLoading
    }

    /**
     * Password-step action: sends the saved e-mail and the field's current text as the password;
     * no result is read here.
     */
    private inner class ActionHandler: View.OnClickListener {
        override fun onClick(view: View?) {
            viewModel
                .configInteractor
                .signInUser(
                    email = viewModel.email.value,
                    password = binding.loginActionInput.text.toString()
                )
        }

    }

    /**
     * E-mail-step action: saves the typed text as the e-mail before switching state, so the
     * password step and the later return to the e-mail step can reuse it.
     */
    private inner class ClickHandler : View.OnClickListener {
        override fun onClick(view: View?) {
            viewModel.apply {
                mutableEmail.value = binding.loginActionInput.text.toString()
                mutableState.value = LoginViewModel.LoginViewState.PasswordState
            }
        }
    }

    /**
     * Saves the field's text as the e-mail whenever it loses focus on the e-mail step, so a typed
     * address is kept even if the button is never pressed.
     */
    private inner class FocusHandler : View.OnFocusChangeListener {
        override fun onFocusChange(view: View?, hasFocus: Boolean) {
            when (hasFocus) {
                true -> {}
                // Only on the e-mail step: on the password step the field holds the password.
                false -> if (viewModel.state.value is LoginViewModel.LoginViewState.EmailState) {
                    viewModel.mutableEmail.value = binding.loginActionInput.text.toString()
                }
            }
        }
    }
}
