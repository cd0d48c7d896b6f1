package k0

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valroto.fts.android.R
import com.valroto.fts.android.databinding.LoadingViewBinding
import com.valroto.fts.android.ui.common.FoxRecyclerView

/** View binding of home_fragment.xml. */
class HomeFragmentBinding private constructor(val root: View) {
    val homeLoadingView = LoadingViewBinding.bind(root.requireViewById(R.id.home_loading_view))
    val mainContentRecyclerView: FoxRecyclerView = root.requireViewById(R.id.main_content_recycler_view)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            HomeFragmentBinding(inflater.inflate(R.layout.home_fragment, parent, attachToParent))
    }
}
