/*
 * Turns off the select-station fragment's loading state when a card background finishes.
 */
package bb

import com.valroto.fts.android.ui.selectstation.SelectStationFragment

/** Ends the select-station screen's loading once a card's background has loaded, or failed. */
class BackgroundCallback(private val fragment: SelectStationFragment) {
    fun onBackgroundDone() {
        // The fragment's view may already be gone when the load ends; in that case nothing is
        // done.
        if (fragment.view != null) fragment.setLoading(false)
    }
}
