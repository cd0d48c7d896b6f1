/*
 * Renders an avatar preview from the current and previous avatar ids and the display name, using
 * the transition preview for classId 0 and the large preview otherwise; either id may be null.
 */
package com.hedgehog.commentssdk.ui.avatar

class AvatarPreviewLambda(
    changedFlags: Int,
    private val classId: Int,
    private val currentAvatarId: String?,
    private val previousAvatarId: String?,
    private val displayName: String
) {
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        when (classId) {
            0 -> AvatarTransitionPreview(currentAvatarId, previousAvatarId, displayName)
            else -> AvatarLargePreview(currentAvatarId, previousAvatarId, displayName)
        }
    }

}
