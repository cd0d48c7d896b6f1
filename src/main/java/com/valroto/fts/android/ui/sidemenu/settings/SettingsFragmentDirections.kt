/*
 * Builds the navigation actions that leave the settings screen: one to registration with two
 * flags, and two with no arguments, to the terms of service and privacy policy screens.
 */
package com.valroto.fts.android.ui.sidemenu.settings

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.valroto.fts.android.R

/** The settings screen's actions in nav_graph.xml (what Safe Args generates, written by hand). */
class SettingsFragmentDirections private constructor() {
    private data class ToRegistration(val isFromSideNav: Boolean, val isFromMoreSeason: Boolean) : NavDirections {
        override val actionId = R.id.action_nav_sidemenu_settingsFragment_to_registrationFragment
        /**
         * A getter, so each read builds a new bundle holding both flags by their names.
         */
        override val arguments: Bundle
            get() = bundleOf("isFromSideNav" to isFromSideNav, "isFromMoreSeason" to isFromMoreSeason)
    }

    companion object {
        /**
         * Both flags default to false, so a bare call sends false for each.
         */
        fun actionNavSidemenuSettingsFragmentToRegistrationFragment(
            isFromSideNav: Boolean = false,
            isFromMoreSeason: Boolean = false,
        ): NavDirections = ToRegistration(isFromSideNav, isFromMoreSeason)

        /**
         * ActionOnlyNavDirections carries only the action id, with an empty argument bundle.
         */
        fun actionNavSidemenuSettingsFragmentToNavSidemenuSettingsTermsOfServiceFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_nav_sidemenu_settingsFragment_to_nav_sidemenu_settings_termsOfServiceFragment)

        fun actionNavSidemenuSettingsFragmentToNavSidemenuSettingsPrivacyPolicyFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_nav_sidemenu_settingsFragment_to_nav_sidemenu_settings_privacyPolicyFragment)
    }
}
