/*
 * Wraps a Material 3 scaffold state so player code can ask about the sheet by name instead of
 * comparing sheet values. Every flag reads the sheet state again on each access, so nothing is
 * cached. bind ties a page's view events to this object for as long as the calling coroutine runs.
 */
package com.valroto.fts.mobile.android.ui.bottomSheet

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import com.valroto.fts.mobile.android.events.ProfileEventHandler
import com.valroto.fts.mobile.android.ui.player.collectViewEvents

/**
 * The player's bottom sheet (Material 3's scaffold state): hidden while no video is open,
 * partially expanded as the mini player, expanded as the player screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
class FoxBottomSheetScaffoldState(val scaffoldState: BottomSheetScaffoldState) {
    val bottomSheetState get() = scaffoldState.bottomSheetState

    /**
     * currentValue is the value the sheet rests at, so during a drag or an animation these flags
     * still report the state it started from.
     */
    val isExpanded get() = bottomSheetState.currentValue == SheetValue.Expanded

    val isCollapsed get() = bottomSheetState.currentValue == SheetValue.PartiallyExpanded

    val isHidden get() = bottomSheetState.currentValue == SheetValue.Hidden

    val isVisible get() = bottomSheetState.isVisible

    /** Until cancelled, the page under the sheet sends its view event each time the player collapses. */
    suspend fun bind(viewEventHandler: ProfileEventHandler?) {
        // With a null handler bind returns at once. Otherwise it suspends inside
        // collectViewEvents, which receives this wrapper to watch.
        viewEventHandler?.let { collectViewEvents(this, it) }
    }
}
