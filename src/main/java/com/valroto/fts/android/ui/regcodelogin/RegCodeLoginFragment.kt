/*
 * Shows a registration-code login screen. It inflates and checks its layout by hand, then mirrors
 * the view model's code flow into a code label, an activation URL label and a QR image. When the
 * view is created it reads the current profile once. Unless that account is linked but lacks a
 * profile, it attaches the profile store to the view lifecycle and starts the code refresh in the
 * view model's scope. The regular login button finishes the host activity, and teardown
 * unregisters the fragment from the profile store.
 */
package com.valroto.fts.android.ui.regcodelogin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.whenStarted
import androidx.viewbinding.ViewBindings
import com.valroto.fts.android.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.RegCodeLoginBinding
import base.BaseFragment
import fragment.refreshRegCode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import profile.ProfileAccount
import util.QrCodeUtils

@AndroidEntryPoint
class RegCodeLoginFragment : BaseFragment(R.layout.reg_code_login_fragment) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override val viewModel: RegCodeLoginViewModel by viewModels()

    /**
     * Assigned only in onCreateView after every lookup succeeds; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: RegCodeLoginBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        val root = inflater.inflate(R.layout.reg_code_login_fragment, container, false)
        // Id of the required view being looked up; reported if it is missing.
        var missingId = R.id.divider
        // Each lookup first stores its id in missingId, so a null result leaves run holding
        // exactly the id that failed. Every view is required, but only five are kept in the
        // binding.
        run {
            if (ViewBindings.findChildViewById<View>(root, missingId) == null) return@run
            missingId = R.id.guideline2
            if (ViewBindings.findChildViewById<Guideline>(root, missingId) == null) return@run
            missingId = R.id.login_regular_button
            val loginRegularButton: Button =
                ViewBindings.findChildViewById<Button>(root, missingId) ?: return@run
            missingId = R.id.reg_code
            val regCode: TextView =
                ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@run
            missingId = R.id.reg_code_activation_url
            val regCodeActivationUrl: TextView =
                ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@run
            missingId = R.id.reg_code_description
            if (ViewBindings.findChildViewById<TextView>(root, missingId) == null) return@run
            missingId = R.id.reg_code_enter_prompt
            if (ViewBindings.findChildViewById<TextView>(root, missingId) == null) return@run
            missingId = R.id.reg_code_help
            if (ViewBindings.findChildViewById<TextView>(root, missingId) == null) return@run
            missingId = R.id.reg_code_login_content
            if (ViewBindings.findChildViewById<LinearLayout>(root, missingId) == null) return@run
            // The root itself must be a ConstraintLayout; otherwise this cast throws
            // ClassCastException instead of reaching the missing-view report.
            val rootView = root as ConstraintLayout
            missingId = R.id.reg_code_login_network_logo
            if (ViewBindings.findChildViewById<ImageView>(root, missingId) == null) return@run
            missingId = R.id.reg_code_login_title
            if (ViewBindings.findChildViewById<TextView>(root, missingId) == null) return@run
            missingId = R.id.reg_qr_code
            val regQrCode: ImageView =
                ViewBindings.findChildViewById<ImageView>(root, missingId) ?: return@run

            binding = RegCodeLoginBinding(
                rootView = rootView,
                loginRegularButton = loginRegularButton,
                regCode = regCode,
                regCodeActivationUrl = regCodeActivationUrl,
                regQrCode = regQrCode
            )
            // Returning from inside run leaves onCreateView, so the throw below is reached only
            // when a lookup failed.
            return rootView
        }
        // Turns the numeric id into its full package:type/entry resource name, so the message
        // names the view.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gives the regular login button initial focus, so key navigation starts there.
        binding.loginRegularButton.requestFocus()

        // Start refreshing reg code.
        viewLifecycleOwner.lifecycleScope.launch {
            // first() takes only the current profile snapshot, so this check runs once per view
            // creation.
            val account = viewModel.configInteractor.profileStore().profileState.first().account
            // A linked account without a profile skips both attaching and refreshing; the view
            // model's onStart collector handles that case by navigating away.
            if (account.isLinked && !(account as ProfileAccount.HasAccount).hasProfile) {
                return@launch
            }

            viewModel.configInteractor.profileStore().attachTo(viewLifecycleOwner)

            // Launched in viewModelScope, so the refresh is not cancelled with the view, only when
            // the view model is cleared.
            viewModel.viewModelScope.launch { viewModel.refreshRegCode() }
        }

        binding.loginRegularButton.setOnClickListener {
            activity?.finish()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The block runs only while the view lifecycle is at least STARTED and is suspended
            // below that state.
            whenStarted {
                // StateFlow delivers its current value first, then each distinct new code, and
                // each one rewrites both labels and the QR image.
                viewModel.regCodeState.collect {
                    binding.regCode.text = it
                    binding.regCodeActivationUrl.text = viewModel.activationUrl
                    // The code is appended directly to the activation URL, so URL U and code C
                    // encode UC; a null bitmap leaves the previous image in place.
                    val qrCode = QrCodeUtils.createQrBitmap("${viewModel.activationUrl}$it")

                    qrCode?.let { image ->
                        binding.regQrCode.setImageBitmap(image)
                        binding.regQrCode.scaleType = ImageView.ScaleType.FIT_XY
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Both onDestroy and onDetach unregister this fragment, so a normal teardown calls
        // unregister twice.
        viewModel.configInteractor.profileStore().unregister(this)
    }

    override fun onDetach() {
        super.onDetach()

        viewModel.configInteractor.profileStore().unregister(this)
    }
}
