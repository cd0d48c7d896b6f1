/*
 * Replaces any visible snackbar with a generic error message, passing false as the last
 * IconSnackbarVisuals argument.
 */
package com.hedgehog.commentssdk.ui.avatar

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.ui.core.IconSnackbarVisuals

suspend fun showSomethingWentWrongSnackbar(
    snackbarHostState: SnackbarHostState,
    context: Context
) {
    // Without this, showSnackbar would wait until the current snackbar is dismissed or times out.
    snackbarHostState.currentSnackbarData?.dismiss()
    val message = context.getString(R.string.something_went_wrong)
    snackbarHostState.showSnackbar(
        IconSnackbarVisuals(message, null, false)
    )
}
