/*
 * Binds the weather screen's loading view and content list in an already inflated view; both
 * lookups run in bind and throw on a missing id.
 */
package fragmentbindings

import android.view.View
import com.valroto.fts.android.R
import com.valroto.fts.android.databinding.LoadingViewBinding
import com.valroto.fts.android.ui.common.FoxRecyclerView

/** View binding of weather_fragment.xml. */
class WeatherBinding private constructor(val root: View) {
    val weatherLoadingView = LoadingViewBinding.bind(root.requireViewById(R.id.weather_loading_view))
    val weatherContentRecyclerView: FoxRecyclerView = root.requireViewById(R.id.weather_content_recycler_view)

    companion object {
        fun bind(view: View) = WeatherBinding(view)
    }
}
