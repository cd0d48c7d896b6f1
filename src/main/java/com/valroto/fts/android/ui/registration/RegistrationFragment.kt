/*
 * Shows three buttons, each opening its own sign-in route through the navigation controller, with
 * focus starting on the activation-code button.
 */
package com.valroto.fts.android.ui.registration

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.navigation.fragment.findNavController
import base.BaseFragment
import com.valroto.fts.android.R

/** Sign in or sign up: by an activation code, by e-mail and password, or with a new account. */
class RegistrationFragment : BaseFragment(R.layout.registration_fragment) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each pair maps a button id to its destination. requireViewById throws if one of the
        // buttons is missing from the layout.
        mapOf(
            R.id.registration_code_button to R.id.regCodeLoginFragment,
            R.id.registration_email_button to R.id.loginFragment,
            R.id.registration_signup_button to R.id.signupFragment,
        ).forEach { (button, destination) ->
            view.requireViewById<Button>(button).setOnClickListener { findNavController().navigate(destination) }
        }
        view.requireViewById<Button>(R.id.registration_code_button).requestFocus()
    }
}
