/*
 * Inflates the suggested-station layout and binds its background, blur, logo, buttons and loading
 * view. The lookups run as the constructor does, so a missing id fails during inflate.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import com.valroto.fts.android.R
import eightbitlab.com.blurview.BlurView

/** View binding of suggested_station_fragment.xml. */
class SuggestedStationBinding private constructor(val root: FrameLayout) {
    val stationBackground: ImageView = root.requireViewById(R.id.station_background)
    val blurView: BlurView = root.requireViewById(R.id.blur_view)
    val defaultStationContainer: View = root.requireViewById(R.id.default_station_container)
    val stationLogo: ImageView = root.requireViewById(R.id.station_logo)
    val selectStationButton: Button = root.requireViewById(R.id.select_station_button)
    val chooseOtherStationButton: Button = root.requireViewById(R.id.choose_other_station_button)
    val stationLoadingView: View = root.requireViewById(R.id.station_loading_view)

    companion object {
        // parent lends the new root its layout params. With attachToParent true, LayoutInflater
        // returns parent itself, not the new view, so parent must then be a FrameLayout that holds
        // these ids.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) = SuggestedStationBinding(
            inflater.inflate(R.layout.suggested_station_fragment, parent, attachToParent) as FrameLayout
        )
    }
}
