/*
 * Renders one avatar picker entry when invoked from composition, handing the stored avatar item,
 * its selection flag and the click and long-click callbacks to AvatarPickerItem. The callbacks are
 * passed on unchanged, so what a click does is decided by the caller.
 */
package com.hedgehog.commentssdk.ui.avatar

class AvatarItemPickerLambda(
    private val item: com.hedgehog.commentssdk.data.domain.AvatarItem,
    private val selected: Boolean,
    private val onClick: () -> Unit,
    private val onLongClick: () -> Unit,
    changedFlags: Int,
    private val classId: Int
) {
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        when (classId) {
            0 -> AvatarPickerItem(
                item = item,
                selected = selected,
                onClick = onClick,
                onLongClick = onLongClick
            )
            else -> AvatarPickerItem(
                item = item,
                selected = selected,
                onClick = onClick,
                onLongClick = onLongClick
            )
        }
    }

}
