/*
 * Steers D-pad focus for the side menu in two modes. Built with a screen view, it hands a left
 * move that finds no target inside that screen to the menu's selected entry, or to its first
 * child. Built with only the fragment, it keeps up and down moves inside the menu list. Returning
 * null lets the normal focus search run.
 */
package focus

import android.view.FocusFinder
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.leanback.widget.BrowseFrameLayout
import com.valroto.fts.android.ui.sidemenu.SideMenuFragment

/**
 * Keeps focus in the side menu at its top and bottom ends; other moves search as usual. Set on a
 * row of a screen, it takes a move left with nothing more on the screen to the menu's selected entry.
 */
class SideMenuFocusSearchListener(private val fragment: SideMenuFragment) : BrowseFrameLayout.OnFocusSearchListener {
    private var screenView: View? = null

    constructor(screen: Fragment, fragment: SideMenuFragment, screenView: View) : this(fragment) {
        this.screenView = screenView
    }

    override fun onFocusSearch(focused: View?, direction: Int): View? {
        val recyclerView = fragment.recyclerView
        screenView?.let { screenView ->
            if (direction != View.FOCUS_LEFT || focused == null ||
                FocusFinder.getInstance().findNextFocus(screenView as ViewGroup, focused, direction) != null
            ) return null
            return recyclerView.children.firstOrNull { it.isSelected } ?: recyclerView.getChildAt(0)
        }
        if (focused == null || recyclerView.findContainingItemView(focused) == null) return null
        if (direction != View.FOCUS_UP && direction != View.FOCUS_DOWN) return null
        // With no entry further up or down, focused itself is returned, so focus stays put at
        // either end of the menu.
        return FocusFinder.getInstance().findNextFocus(recyclerView, focused, direction) ?: focused
    }
}
