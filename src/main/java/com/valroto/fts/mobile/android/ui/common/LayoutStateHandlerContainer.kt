/*
 * Turns a layout request's ApiState into what the screen shows, so each screen only supplies its
 * success content and a retry action. Loading shows a centred spinner, a failure picks one of two
 * error screens, and success hands the LayoutResult to content. The caller's modifier sizes the
 * outer box around all three.
 */
package com.valroto.fts.mobile.android.ui.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.valroto.fts.mobile.android.data.ApiState
import com.valroto.fts.mobile.android.ui.screens.ErrorScreen
import com.valroto.fts.mobile.android.ui.screens.InternetConnectionErrorScreen
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.network.deniro.model.LayoutResult
import java.io.IOException

/**
 * A layout that a screen asked the Deniro API for, by its state: a spinner while it loads, an
 * error page with "Try again" ([onRetry]) if it failed, else [content] with the layout.
 */
@Composable
fun LayoutStateHandlerContainer(modifier: Modifier, layoutState: ApiState, onRetry: () -> Unit, content: @Composable (LayoutResult) -> Unit) {
    Box(modifier) {
        // An IOException failure shows the connection error screen, and any other error shows the
        // general one. Both call onRetry from their button.
        when (layoutState) {
            is ApiState.Loading -> Box(Modifier.fillMaxWidth().padding(LocalFoxDimensions.current.dimen22), contentAlignment = Alignment.Center) {
                // The spinner sits centred in a full-width box padded by dimen22.
                CircularProgressIndicator()
            }
            is ApiState.Error -> if (layoutState.error is IOException) InternetConnectionErrorScreen(onRetry) else ErrorScreen(onRetry)
            is ApiState.Success -> content(layoutState.data)
        }
    }
}
