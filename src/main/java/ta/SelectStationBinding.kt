/*
 * Looks up the station-select views once, when bind is called. requireViewById throws if an id is
 * missing, and bind throws ClassCastException unless the view is a ConstraintLayout. The loading
 * view gets its own LoadingViewBinding.
 */
package ta

import android.view.View
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import com.valroto.fts.android.R
import com.valroto.fts.android.databinding.LoadingViewBinding

/** View binding of select_station_fragment.xml. */
class SelectStationBinding private constructor(val root: ConstraintLayout) {
    val cardLayout: ConstraintLayout = root.requireViewById(R.id.card_layout)
    val stationCardFlow: Flow = root.requireViewById(R.id.station_card_flow)
    val selectStationLoadingView = LoadingViewBinding.bind(root.requireViewById(R.id.select_station_loading_view))

    companion object {
        fun bind(view: View) = SelectStationBinding(view as ConstraintLayout)
    }
}
