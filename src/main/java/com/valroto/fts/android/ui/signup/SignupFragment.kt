/*
 * Shows the signup screen by inflating its layout into a binding, then tying a loading progress
 * bar to the profile state from the view model's config interactor and setting listeners on the
 * create-account button. The binding is assigned in onCreateView and read in onViewCreated, so
 * that call order is required.
 */
package com.valroto.fts.android.ui.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import base.BaseFragment
import com.valroto.fts.android.R
import databinding.SignupBinding
import kotlinx.coroutines.launch
import profile.ProfileState

class SignupFragment : BaseFragment(R.layout.signup_fragment) {
    companion object {
        const val INDEX = 0
    }

    private lateinit var binding: SignupBinding
    override val viewModel: SignupViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.signup_fragment, container, false)
        // The binding is lateinit, so any read of it before this assignment throws.
        binding = SignupBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindState(binding.signupLoadingProgress)
        bindSignupClick(view)
    }

    private fun bindState(loadingProgress: ProgressBar) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view lifecycle is at least started and pauses
            // otherwise; the view lifecycle scope cancels it when the view is destroyed.
            whenStarted {
                viewModel.configInteractor.profileStore().profileState.collect { accountState ->
                    // The progress bar is shown only while the profile is loading
                    loadingProgress.visibility = View.GONE
                    // Hiding the bar first on each emission means a later state that is not
                    // loading hides a bar shown earlier.
                    if (accountState.status is ProfileState.Status.Loading) {
                        loadingProgress.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun bindSignupClick(view: View) {
        binding.createAccountButton.setOnClickListener {

        }

        binding.createAccountButton.setOnFocusChangeListener { v, hasFocus ->
        }
    }
}
