/*
 * Draw callback that paints a rounded background whose opacity follows the replyAlpha animation.
 * At alpha 0 it draws nothing. Otherwise the rectangle extends bgOverflowX beyond both sides and
 * bgOverflowY beyond the top and bottom. For example, width 100 with overflow 6 spans -6 to 106.
 */
package com.hedgehog.commentssdk.ui.comments_tree

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class NewsCommentViewTreeLambda24(
    private val replyAlpha: Animatable<Float, *>,
    private val reactionBg: Long,
    private val bgOverflowX: Float,
    private val bgOverflowY: Float,
    private val cornerRadiusPx: Float
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val alpha = replyAlpha.value
        if (alpha > 0f) {
            // reactionBg holds packed Color bits as a Long, and converting to ULong rebuilds
            // the Color.
            val color = Color(reactionBg.toULong())
            drawScope.drawRoundRect(
                color = color.copy(alpha = color.alpha * alpha),
                topLeft = Offset(-bgOverflowX, -bgOverflowY),
                size = Size(
                    drawScope.size.width + (bgOverflowX * 2),
                    drawScope.size.height + (bgOverflowY * 2)
                ),
                cornerRadius = CornerRadius(cornerRadiusPx)
            )
        }
    }
}
