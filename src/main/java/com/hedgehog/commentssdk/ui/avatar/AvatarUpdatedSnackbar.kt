/*
 * Replaces any visible snackbar with the avatar-updated message, passing true as the last
 * IconSnackbarVisuals argument.
 */
package com.hedgehog.commentssdk.ui.avatar

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.ui.core.IconSnackbarVisuals

suspend fun showAvatarUpdatedSnackbar(
    snackbarHostState: SnackbarHostState,
    context: Context
) {
    // Dismissing the current snackbar first lets this confirmation appear at once.
    snackbarHostState.currentSnackbarData?.dismiss()
    val message = context.getString(R.string.avatar_updated)
    snackbarHostState.showSnackbar(
        IconSnackbarVisuals(message, null, true)
    )
}
