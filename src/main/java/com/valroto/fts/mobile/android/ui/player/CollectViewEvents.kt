package com.valroto.fts.mobile.android.ui.player

import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.FlowCollector
import com.valroto.fts.mobile.android.events.ProfileEventHandler
import com.valroto.fts.mobile.android.ui.bottomSheet.FoxBottomSheetScaffoldState

suspend fun collectViewEvents(
    scaffoldState: FoxBottomSheetScaffoldState,
    viewEventHandler: ProfileEventHandler,
) {
    // Emits only when isCollapsed actually changes, because snapshotFlow drops equal consecutive
    // values, so the handler never sees repeated collapse states.
    snapshotFlow {
        scaffoldState.isCollapsed
    }.collect(
        mainActivityViewEventCollector(
            viewEventHandler = viewEventHandler
        )
    )
}

/** The page under the player is in view again once the player collapses: it sends its view event. */
fun mainActivityViewEventCollector(viewEventHandler: ProfileEventHandler) = FlowCollector<Boolean> { isCollapsed ->
    if (isCollapsed) viewEventHandler.sendViewEvent()
}
