package com.valroto.fts.mobile.android.ui.player

import androidx.compose.runtime.snapshotFlow
import com.valroto.fts.mobile.android.events.XidEventHandler
import com.valroto.fts.mobile.android.ui.bottomSheet.FoxBottomSheetScaffoldState

suspend fun collectViewEvents(
    scaffoldState: FoxBottomSheetScaffoldState,
    viewEventHandler: XidEventHandler,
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
