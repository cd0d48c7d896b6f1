/*
 * Flow collector that, for each emitted view that is a BrowseFrameLayout, installs a new
 * SideMenuFocusSearchListener built from the two fragments and view given at construction. Views
 * of any other type are ignored.
 */
package com.valroto.fts.android.ui.sidemenu.weather

import android.view.View
import androidx.leanback.widget.BrowseFrameLayout
import focus.SideMenuFocusSearchListener
import com.valroto.fts.android.ui.sidemenu.SideMenuFragment
import kotlinx.coroutines.flow.FlowCollector

class FocusSearchCollector(
    private val weatherFragment: WeatherFragment,
    private val sideMenuFragment: SideMenuFragment,
    private val view: View,
) : FlowCollector<View> {
    override suspend fun emit(value: View) {
        (value as? BrowseFrameLayout)?.setOnFocusSearchListener(
            SideMenuFocusSearchListener(
                weatherFragment,
                sideMenuFragment,
                view,
            ),
        )
    }
}
