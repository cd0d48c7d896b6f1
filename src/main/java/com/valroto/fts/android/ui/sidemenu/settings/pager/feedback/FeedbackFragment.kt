/*
 * A settings pager text page whose text() passes on the feedback view model's feedbackUrl.
 */
package com.valroto.fts.android.ui.sidemenu.settings.pager.feedback

import androidx.fragment.app.viewModels
import ib.TextPageFragment

/** The feedback page: the e-mail link to write to. */
class FeedbackFragment : TextPageFragment() {
    override val viewModel: FeedbackViewModel by viewModels()
    override fun text() = viewModel.feedbackUrl
}
