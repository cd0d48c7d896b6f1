package com.hedgehog.commentssdk.ui.avatar

import androidx.compose.runtime.Composable
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope

/**
 * Placeholder content for TransitionAvatar.
 * Kind 1 shows the large placeholder while loading; any other kind shows the small one
 * (kind 0 while loading, kind 2 on error).
 */
class TransitionAvatarContent(
    private val userDisplayName: String,
    private val kind: Int,
) {

    @Composable
    operator fun invoke(
        scope: SubcomposeAsyncImageScope,
        state: AsyncImagePainter.State,
    ) {
        // Only kind 1 gets the large placeholder; kinds 0, 2 and any unknown value fall through to
        // the small one.
        if (kind == 1) {
            LargeAvatarPlaceholder(userDisplayName)
            return
        }
        // State and scope are ignored, so the placeholder never changes with loading progress.
        SmallAvatarPlaceholder(userDisplayName)
    }
}
