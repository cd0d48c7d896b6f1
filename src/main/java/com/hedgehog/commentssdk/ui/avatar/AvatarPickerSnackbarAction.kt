/*
 * Shows a snackbar with a localized message when invoked: the success text for classId 0 and the
 * failure text for any other value.
 */
package com.hedgehog.commentssdk.ui.avatar

import com.hedgehog.commentssdk.R
import kotlinx.coroutines.launch

class AvatarPickerSnackbarAction(
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val state: androidx.compose.material3.SnackbarHostState,
    private val context: android.content.Context,
    private val classId: Int
) : (Unit) -> Unit {
    override fun invoke(it: Unit) {
        when (classId) {
            // showSnackbar suspends until the snackbar is dismissed, so it runs in a launched
            // coroutine and invoke returns at once.
            0 -> scope.launch { state.showSnackbar(context.getString(R.string.avatar_selected)) }
            else -> scope.launch { state.showSnackbar(context.getString(R.string.avatar_selection_failed)) }
        }
    }

}
