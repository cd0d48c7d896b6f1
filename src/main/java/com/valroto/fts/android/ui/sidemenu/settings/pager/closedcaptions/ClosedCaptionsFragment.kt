/*
 * A text page of the settings pager whose content, passed through text(), is the closed captions
 * view model's closedCaptioningUrlFlow.
 */
package com.valroto.fts.android.ui.sidemenu.settings.pager.closedcaptions

import androidx.fragment.app.viewModels
import ib.TextPageFragment

/** The closed captions page: where the station tells about its captions. */
internal class ClosedCaptionsFragment : TextPageFragment() {
    override val viewModel: ClosedCaptionsViewModel by viewModels()
    override fun text() = viewModel.closedCaptioningUrlFlow
}
