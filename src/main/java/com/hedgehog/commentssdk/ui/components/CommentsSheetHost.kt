/*
 * Lets a screen that owns a single comments sheet take over the CTAs below it.
 * CommentsCtaSheetBinding reads this local, and when a controller is present and the binding got
 * no click handler, it calls open with the post and height fraction.
 */
package com.hedgehog.commentssdk.ui.components

import androidx.compose.runtime.staticCompositionLocalOf
import com.hedgehog.commentssdk.ui.MainConversationVodViewLambda0
import com.hedgehog.commentssdk.ui.modifiers.SheetHeightSpec

/** Opens the comments sheet for a post, for hosts that keep one sheet for all their buttons. */
fun interface CommentsSheetController {
    fun open(postId: String, fraction: SheetHeightSpec.Fraction)
}

/**
 * Composition local providing the controller of the comments sheet.
 *
 * This is a static local, so replacing the provided controller recomposes the whole subtree. The
 * lambda yields the value used when nothing is provided: none, and each button owns its sheet.
 */
val LocalCommentsSheetController = staticCompositionLocalOf { MainConversationVodViewLambda0(26)() as CommentsSheetController? }
