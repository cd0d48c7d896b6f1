/*
 * Builds the navigation action from the side menu to the logout activity, carrying one bundle
 * argument.
 */
package com.valroto.fts.android.ui.sidemenu

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.valroto.fts.android.R

/** The side menu screens' global actions in nav_graph.xml (what Safe Args generates, written by hand). */
class SideMenuFragmentDirections private constructor() {
    /**
     * The caller's bundle is nested under the single key "args" rather than merged into the
     * arguments.
     */
    private data class ToLogout(val args: Bundle) : NavDirections {
        override val actionId = R.id.action_nav_sidemenu_destination_to_nav_sidemenu_logoutActivity
        override val arguments: Bundle get() = bundleOf("args" to args)
    }

    companion object {
        fun actionNavSidemenuDestinationToNavSidemenuLogoutActivity(args: Bundle): NavDirections = ToLogout(args)
    }
}
