package com.hedgehog.commentssdk.ui.avatar

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Effect body used by AvatarPickerItem.
 * Kind 0 marks the item as failed and reports it; any other kind reports only
 * when the item is already marked as failed.
 */
class AvatarPickerItemErrorHandler(
    private val onImageError: () -> Unit,
    private val hasError: MutableState<Boolean>,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is unused; the effect only reads and writes hasError and calls
     * onImageError.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 0) {
            // Set the flag before reporting so later runs of a non-zero kind see the failure and
            // report again.
            hasError.value = true
            onImageError.invoke()
            return
        }
        // Non-zero kinds never set the flag, so they report only after a kind 0 run.
        if (hasError.value) {
            onImageError.invoke()
        }
    }
}
