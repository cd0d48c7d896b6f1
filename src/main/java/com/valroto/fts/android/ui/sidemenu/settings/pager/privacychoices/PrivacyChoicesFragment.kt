/*
 * A settings pager text page whose text() passes on the privacy choices view model's state.
 */
package com.valroto.fts.android.ui.sidemenu.settings.pager.privacychoices

import androidx.fragment.app.viewModels
import ib.TextPageFragment

/** The privacy choices page: where to make them. */
class PrivacyChoicesFragment : TextPageFragment() {
    override val viewModel: PrivacyChoicesViewModel by viewModels()
    override fun text() = viewModel.state
}
