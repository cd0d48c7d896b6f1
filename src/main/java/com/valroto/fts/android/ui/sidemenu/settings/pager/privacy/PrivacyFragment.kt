/*
 * A settings pager text page whose text() passes on the privacy view model's text.
 */
package com.valroto.fts.android.ui.sidemenu.settings.pager.privacy

import androidx.fragment.app.viewModels
import ib.TextPageFragment

/** The privacy policy, as a settings page and as its own screen. */
class PrivacyFragment : TextPageFragment() {
    override val viewModel: PrivacyViewModel by viewModels()
    override fun text() = viewModel.text
}
