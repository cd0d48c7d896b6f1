/*
 * Binds the side menu's frame, blur view, logo and entry list. The lookups run in the constructor,
 * so bind fails at once on a missing view.
 */
package databinding

import android.view.View
import android.widget.ImageView
import androidx.leanback.widget.BrowseFrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.valroto.fts.android.R
import eightbitlab.com.blurview.BlurView

/** View binding of side_menu_fragment.xml. */
class SideMenuBinding private constructor(val root: BrowseFrameLayout) {
    val browseFrameLayout = root
    val sideMenuBlurView: BlurView = root.requireViewById(R.id.side_menu_blur_view)
    val ftsMenuLogo: ImageView = root.requireViewById(R.id.fts_menu_logo)
    val menuItemRecyclerview: RecyclerView = root.requireViewById(R.id.menu_item_recyclerview)

    companion object {
        // The cast throws ClassCastException unless view is the BrowseFrameLayout that roots the
        // layout.
        fun bind(view: View) = SideMenuBinding(view as BrowseFrameLayout)
    }
}
