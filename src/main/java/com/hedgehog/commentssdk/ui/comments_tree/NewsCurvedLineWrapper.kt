/*
 * Draws a rounded L-shaped connector line for a comment thread and lays content out beside it.
 * NewsCurvedLineWrapper puts CurvedLineRegular and the content side by side in a top-aligned Row,
 * with the content padded away from the line. CurvedLineRegular passes the file's fixed radius and
 * stroke width to NewsPositionedCurvedLine, which sizes a Canvas from these constants and strokes
 * a single path.
 */
package com.hedgehog.commentssdk.ui.comments_tree

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.max
import kotlin.math.min
import kotlin.math.round

val HORIZONTAL_LENGTH = 20.dp
val VERTICAL_LENGTH = 30.dp
val CORNER_RADIUS = 100.dp

val STROKE_WIDTH = 2.dp

val CONTENT_TOP_PADDING = 19.dp
val CONTENT_START_PADDING = 6.dp

@Composable
fun CurvedLineRegular() {
    NewsPositionedCurvedLine(
        cornerRadius = CORNER_RADIUS,
        strokeWidth = STROKE_WIDTH
    )
}

@Composable
fun NewsCurvedLineWrapper(content: @Composable () -> Unit) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        CurvedLineRegular()
        Box(
            modifier = Modifier.padding(
                start = CONTENT_START_PADDING,
                top = CONTENT_TOP_PADDING
            ),
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    }
}

@Composable
fun NewsPositionedCurvedLine(
    modifier: Modifier = Modifier,
    cornerRadius: Dp,
    color: Color = getCommentThreadLineColor(),
    strokeWidth: Dp
) {
    // Canvas width drops by half the stroke, so a 2.dp stroke gives 20 - 1 = 19.dp; the 0.5.dp
    // floor keeps the width positive when the stroke is very wide.
    val newLineWidth = (HORIZONTAL_LENGTH - (strokeWidth / 2)).coerceAtLeast(0.5.dp)

    Canvas(
        modifier = modifier.size(
            width = newLineWidth,
            height = VERTICAL_LENGTH
        )
    ) {
        val pixelStrokeWidth = strokeWidth.toPx()

        val width = size.width
        val height = size.height

        // Edges are inset by half the stroke, rounded to whole pixels, so the stroke and its round
        // caps stay inside the canvas; at density 1 a 2px stroke gives a 1px inset.
        val strokeOuterOffset = round(pixelStrokeWidth / 2)
        val strokeInnerOffset = round(pixelStrokeWidth / 2)

        val left = strokeOuterOffset

        val top = strokeInnerOffset

        val right = width - strokeOuterOffset

        val bottom = height - strokeInnerOffset

        // The radius is capped by the smaller inner side and floored at 0. At density 1 the inner
        // box is 17 by 28px, so the 100.dp radius becomes 17px and the final horizontal segment
        // has zero length.
        val maxValidRadius = max(min(bottom - top, right - left), 0f)
        val pixelCornerRadius = if (cornerRadius.toPx() > maxValidRadius) {
            maxValidRadius
        } else {
            cornerRadius.toPx()
        }

        // Control-point factor approximating a quarter circle with a cubic Bézier curve.
        val magicNumber = 0.5522848f

        // The path runs down the left edge to where the corner starts, curves into the bottom
        // edge, then continues to the right inset.
        val path = Path().apply {
            moveTo(left, top)
            lineTo(left, bottom - pixelCornerRadius)

            cubicTo(
                left, bottom - pixelCornerRadius + (pixelCornerRadius * magicNumber),
                left + pixelCornerRadius - (pixelCornerRadius * magicNumber), bottom,
                left + pixelCornerRadius, bottom
            )
            lineTo(right, bottom)
        }

        drawPath(
            path = path,
            color = color,
            style = Stroke(
                width = pixelStrokeWidth,
                cap = StrokeCap.Round,
                join = StrokeJoin.Round
            )
        )
    }
}
