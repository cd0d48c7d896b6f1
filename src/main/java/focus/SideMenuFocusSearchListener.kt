package focus

import android.view.FocusFinder
import android.view.View
import androidx.leanback.widget.BrowseFrameLayout
import com.valroto.fts.android.ui.sidemenu.SideMenuFragment

/** Keeps focus in the side menu at its top and bottom ends; other moves search as usual. */
class SideMenuFocusSearchListener(private val fragment: SideMenuFragment) : BrowseFrameLayout.OnFocusSearchListener {
    override fun onFocusSearch(focused: View?, direction: Int): View? {
        val recyclerView = fragment.recyclerView
        if (focused == null || recyclerView.findContainingItemView(focused) == null) return null
        if (direction != View.FOCUS_UP && direction != View.FOCUS_DOWN) return null
        return FocusFinder.getInstance().findNextFocus(recyclerView, focused, direction) ?: focused
    }
}
