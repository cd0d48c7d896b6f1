/*
 * On a click, saves the station as the feed through the fragment's view model, then redirects to
 * the watch tab. Both steps run in a coroutine on the fragment's view lifecycle.
 */
package base

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.valroto.fts.android.ui.suggestedstation.SuggestedStationFragment
import com.valroto.fts.core.network.stations.model.Station
import kotlinx.coroutines.launch

/** Keeps the suggested station: it becomes the app's station, and the app goes on to it. */
class StationClickListener(
    private val fragment: SuggestedStationFragment,
    private val station: Station,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Tied to the view lifecycle, so the work is cancelled if the view is destroyed first. The
        // redirect runs only after persistFeed returns.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            fragment.viewModel.configInteractor.persistFeed(station)
            fragment.viewModel.redirectToWatchTab()
        }
    }
}
