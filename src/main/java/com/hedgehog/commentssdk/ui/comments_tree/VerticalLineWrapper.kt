/*
 * Wraps comment content in a box that draws a tree connector line behind it and shifts the content
 * right by the indent. The drawing step picks a pixel-snapped x from the nesting level. It then
 * either traces a vertical line that bends through a quarter-circle curve into a short horizontal
 * stub at the comment's row, or draws a straight bar. isLastItem decides whether the vertical part
 * runs on to the box's bottom edge or stops near the comment.
 */
package com.hedgehog.commentssdk.ui.comments_tree

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.hedgehog.commentssdk.ui.theme.Colors

import kotlin.math.round

/**
 * Levels 1 and up combine these as strokeWidth/2 − 14dp + 4.25dp, minus a further 0.25dp for level
 * 1 only, which lands at a negative x, left of this box's own bounds.
 */
private val LEVEL_1_OFFSET_BASE = 14.dp
private val LEVEL_1_OFFSET_ADJUSTMENT = 4.25.dp
private val LEVEL_1_FINE_TUNE = 0.25.dp
private val COMMENT_Y_POSITION = 25.dp
private val CURVE_HORIZONTAL_LENGTH = 17.dp
private val DESIRED_RADIUS = 100.dp

@Composable
fun VerticalLineWrapper(
    showLine: Boolean,
    indent: Dp = 20.dp,
    strokeWidth: Dp = 2.dp,
    lineColor: Color = Colors.interface25,
    level: Int = 0,
    isLastItem: Boolean = false,
    isCurved: Boolean = true,
    content: @Composable () -> Unit,
) {
    Box(
        modifier = Modifier.drawBehind {
            // Nothing is drawn when the line is off or the level is above 3; a negative level
            // falls through to the else branch below.
            if (!showLine || level > 3) return@drawBehind

            val strokePx = strokeWidth.toPx()
            // Horizontal center of the line, snapped to whole pixels; deeper levels are shifted left
            val centerX = when (level) {
                0 -> round(strokePx / 2f)
                1 -> 0f.let { baseX ->
                    val xLevel2 = baseX + (strokePx / 2f) - LEVEL_1_OFFSET_BASE.toPx()
                    val xLevel1Fixed = xLevel2 + LEVEL_1_OFFSET_ADJUSTMENT.toPx()
                    // Worked example at density 2 with the 2dp default stroke (4px): 2 − 28 + 8.5
                    // − 0.5 = −18px.
                    round(xLevel1Fixed - LEVEL_1_FINE_TUNE.toPx())
                }
                else -> 0f.let { baseX ->
                    val xLevel2 = baseX + (strokePx / 2f) - LEVEL_1_OFFSET_BASE.toPx()
                    val xLevel1Fixed = xLevel2 + LEVEL_1_OFFSET_ADJUSTMENT.toPx()
                    round(xLevel1Fixed)
                }
            }

            // Left edge used by the bars, so a strokePx-wide bar is centred on centerX; in the
            // level-1 example it is round(−18 − 2) = −20.
            val xAligned = round(centerX - strokePx / 2f)

            val topCurveY = 0f
            val commentY = COMMENT_Y_POSITION.toPx()
            val horizontalLength = CURVE_HORIZONTAL_LENGTH.toPx()
            val desiredRadius = DESIRED_RADIUS.toPx()

            if (isCurved) {
                val maxVerticalSpace = commentY - topCurveY
                val maxHorizontalSpace = (centerX + horizontalLength) - centerX
                // The horizontal space reduces to just horizontalLength, so with the defaults the
                // radius is min(100, 25, 17) = 17dp and the curve starts 8dp below the top.
                val cornerRadius = minOf(desiredRadius, maxVerticalSpace, maxHorizontalSpace).coerceAtLeast(0f)

                // Control-point distance that makes a cubic Bezier approximate a quarter circle
                val arcDepth = cornerRadius * 0.5522847498f

                val path = Path().apply {
                    moveTo(centerX, topCurveY)

                    lineTo(centerX, commentY - cornerRadius)

                    cubicTo(
                        centerX, (commentY - cornerRadius) + arcDepth,
                        (centerX + cornerRadius) - arcDepth, commentY,
                        centerX + cornerRadius, commentY
                    )

                    lineTo(centerX + horizontalLength, commentY)
                }

                drawPath(
                    path = path,
                    color = lineColor,
                    style = Stroke(
                        width = strokePx,
                        cap = StrokeCap.Round,
                        join = StrokeJoin.Round
                    )
                )

                // A non-last item gets a bar from where the curve starts down to the box's full
                // height, so the line continues past this comment; a last item ends at the curve.
                if (!isLastItem) {
                    drawRect(
                        color = lineColor,
                        topLeft = Offset(xAligned, commentY - cornerRadius),
                        size = Size(strokePx, size.height - (commentY - cornerRadius))
                    )
                }
            } else {
                // A last item's bar stops 20dp below the comment row, 45dp from the top, whatever
                // the box height.
                val lineEnd = if (isLastItem) commentY + 20.dp.toPx() else size.height
                drawRect(
                    color = lineColor,
                    topLeft = Offset(xAligned, topCurveY),
                    size = Size(strokePx, lineEnd - topCurveY)
                )
            }
        },
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // With the defaults at level 0 the stub ends about 18dp in, so the 20dp indent starts
            // the content just past it.
            Spacer(modifier = Modifier.width(indent))
            Box(
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                content()
            }
        }
    }
}
