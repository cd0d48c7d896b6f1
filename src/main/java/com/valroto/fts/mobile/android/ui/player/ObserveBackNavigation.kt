/*
 * Keeps isBackNavigationEnabled equal to whether the bottom sheet is expanded, collecting until
 * the calling coroutine is cancelled.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.valroto.fts.mobile.android.ui.player

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import com.valroto.fts.mobile.android.ui.bottomSheet.FoxBottomSheetScaffoldState

suspend fun observeBackNavigation(
    scaffoldState: FoxBottomSheetScaffoldState,
    isBackNavigationEnabled: MutableState<Boolean>,
) {
    // snapshotFlow emits only when currentValue changes, so the flag is written once per sheet
    // state change.
    snapshotFlow {
        scaffoldState.bottomSheetState.currentValue
    }.collect(
        BackNavigationCollector(
            isBackNavigationEnabled,
        )
    )
}
