/*
 * Renders an avatar placeholder for the stored text, small for classId 0 and large for any other
 * value.
 */
package com.hedgehog.commentssdk.ui.avatar

class AvatarPlaceholderLambda(
    private val text: String,
    private val changedFlags: Int,
    private val classId: Int
) {
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        when (classId) {
            0 -> SmallAvatarPlaceholder(text)
            else -> LargeAvatarPlaceholder(text)
        }
    }

}
