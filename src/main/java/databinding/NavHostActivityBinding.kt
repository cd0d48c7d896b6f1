/*
 * Inflates the activity's root layout and binds its included error and loading views and its two
 * fragment containers.
 */
package databinding

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import com.valroto.fts.android.R
import com.valroto.fts.android.databinding.LoadingViewBinding

/** View binding of nav_host_activity.xml. */
class NavHostActivityBinding private constructor(val root: ConstraintLayout) {
    /**
     * Properties initialise in declaration order during construction, so all four lookups run
     * inside inflate, and a missing id throws there.
     */
    val errorView = ErrorViewBinding.bind(root.requireViewById(R.id.error_view))
    val loadingView = LoadingViewBinding.bind(root.requireViewById(R.id.loading_view))
    val navHostFragment: FragmentContainerView = root.requireViewById(R.id.nav_host_fragment)
    val sideMenuHostFragment: FragmentContainerView = root.requireViewById(R.id.side_menu_host_fragment)

    companion object {
        // Inflated with no parent, so nothing is attached. The caller must place root itself, for
        // example with setContentView.
        fun inflate(inflater: LayoutInflater) =
            NavHostActivityBinding(inflater.inflate(R.layout.nav_host_activity, null, false) as ConstraintLayout)
    }
}
