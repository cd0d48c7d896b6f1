/*
 * Holds process-wide appearance settings for the SDK's screens.
 */
package com.hedgehog.commentssdk.ui.theme

import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.data.domain.ReactStyle
import com.hedgehog.commentssdk.data.domain.ReactionStyle
import com.hedgehog.commentssdk.data.domain.SdkStyle

/** How the SDK's screens look for the host's style, set with [CommentsSdk.initialize]. */
object UIConfig {
    /**
     * Reads through to CommentsSdk.style on each access, so there is no separate copy to keep in
     * step.
     */
    val style: SdkStyle get() = CommentsSdk.style
    var reactStyle: ReactStyle = ReactStyle.MULTI
    var reactionStyle: ReactionStyle = ReactionStyle.Pills
    /** The reaction pack category that comment reactions offer; null offers every enabled pack. */
    var reactionTagCategoryFilter: String? = null
}
