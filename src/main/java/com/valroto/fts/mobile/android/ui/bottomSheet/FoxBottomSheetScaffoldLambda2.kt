/*
 * Supplies a stored composable lambda that fills a bottom sheet scaffold's snackbar slot.
 */
package com.valroto.fts.mobile.android.ui.bottomSheet

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

/**
 * Each call renders a default Material 3 SnackbarHost that displays the snackbars of the state it
 * is given.
 */
internal val foxBottomSheetSnackbarHost: @Composable (SnackbarHostState) -> Unit = { it: SnackbarHostState ->
    SnackbarHost(it)
}
