/*
 * A settings pager text page whose text() passes on the terms view model's termsUrlState.
 */
package com.valroto.fts.android.ui.sidemenu.settings.pager.terms

import androidx.fragment.app.viewModels
import ib.TextPageFragment

/** The terms of service, as a settings page and as their own screen. */
class TermsFragment : TextPageFragment() {
    override val viewModel: TermsSettingsViewModel by viewModels()
    override fun text() = viewModel.termsUrlState
}
