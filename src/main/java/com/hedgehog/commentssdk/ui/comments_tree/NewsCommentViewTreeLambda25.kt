/*
 * Draw callback that paints a rounded background in reactionBg at the color's own alpha, with no
 * animation. It extends bgOverflowX beyond both sides and bgOverflowY above the top.
 */
package com.hedgehog.commentssdk.ui.comments_tree

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class NewsCommentViewTreeLambda25(
    private val reactionBg: Long,
    private val bgOverflowX: Float,
    private val bgOverflowY: Float,
    private val cornerRadiusPx: Float
) : (DrawScope) -> Unit {
    /**
     * Width grows by twice bgOverflowX. Width 100 with overflow 6 spans -6 to 106.
     */
    override fun invoke(drawScope: DrawScope) {
        // Height grows by bgOverflowY once, so the bottom edge stays flush: height 40, overflow
        // 4 spans -4 to 40.
        drawScope.drawRoundRect(
            color = Color(reactionBg.toULong()),
            topLeft = Offset(-bgOverflowX, -bgOverflowY),
            size = Size(
                drawScope.size.width + (bgOverflowX * 2),
                drawScope.size.height + bgOverflowY
            ),
            cornerRadius = CornerRadius(cornerRadiusPx)
        )
    }
}
