/*
 * Produces a value chosen by id for a zero-argument caller: Compose mutable state holders with
 * fixed initial values, Unit, null, or a vector icon. Each call builds a new state holder or icon,
 * so a caller that needs the same object across calls must keep the first result itself. Ids with
 * no listed branch fall through to Unit.
 */
package com.hedgehog.commentssdk.ui

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

import com.hedgehog.commentssdk.ui.comments_tree.SortType

class MainConversationVodViewLambda0(private val id: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (id) {
        // Ids 0, 3, 6, 8, 10 and 11 all give a nullable String state that starts empty (null).
        0 -> mutableStateOf<String?>(null)
        1 -> mutableStateOf(false)
        2 -> mutableStateOf(false)
        3 -> mutableStateOf<String?>(null)
        4 -> mutableStateOf(false)
        5 -> mutableStateOf(false)
        6 -> mutableStateOf<String?>(null)
        // Sort choice state that starts at BEST.
        7 -> mutableStateOf(SortType.BEST)
        8 -> mutableStateOf<String?>(null)
        9 -> mutableStateOf(false)
        10 -> mutableStateOf<String?>(null)
        11 -> mutableStateOf<String?>(null)
        12 -> mutableStateOf<Any?>(null)
        // In a when branch the braces are a block, not a lambda, so ids 13 to 21, 27 and 28 return
        // Unit, the same as the else branch.
        13 -> { }
        14 -> { }
        15 -> { }
        16 -> { }
        17 -> { }
        18 -> { }
        19 -> { }
        20 -> { }
        21 -> { }
        // Text state starting as the empty string.
        22 -> mutableStateOf("")
        // A 24 by 24 outline speech bubble with no fill and a black 1.7-wide round stroke; the
        // round body ends in a tail drawn with straight lines to the point (3, 21) near the
        // bottom-left corner.
        23 -> ImageVector.Builder("ChatBubble", 24.dp, 24.dp, 24f, 24f).apply {
            addPath(
                pathData = PathBuilder().apply {
                    moveTo(21f, 11.5f)
                    arcTo(8.38f, 8.38f, 0f, false, true, 12.5f, 20f)
                    arcTo(8.5f, 8.5f, 0f, false, true, 8.9f, 19.2f)
                    lineTo(3f, 21f)
                    lineTo(4.9f, 15.3f)
                    arcTo(8.38f, 8.38f, 0f, false, true, 4f, 11.5f)
                    arcTo(8.5f, 8.5f, 0f, false, true, 12.5f, 3f)
                    arcTo(8.38f, 8.38f, 0f, false, true, 21f, 11.5f)
                    close()
                }.nodes,
                fill = null,
                stroke = SolidColor(Color.Black),
                strokeLineWidth = 1.7f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 4f,
            )
        }.build()
        // A 17 by 17 compact bubble drawn as four cubic curves round centre (8.125, 8.125) with
        // radius 7.125 (15.25 - 8.125), with a tail corner at (1, 15.25).
        24 -> ImageVector.Builder("ChatBubbleCompact", 17.dp, 17.dp, 17f, 17f).apply {
            addPath(
                pathData = PathBuilder().apply {
                    moveTo(8.125f, 15.25f)
                    curveTo(12.0601f, 15.25f, 15.25f, 12.0601f, 15.25f, 8.125f)
                    curveTo(15.25f, 4.18997f, 12.0601f, 1f, 8.125f, 1f)
                    curveTo(4.18997f, 1f, 1f, 4.18997f, 1f, 8.125f)
                    curveTo(1f, 9.30268f, 1.28574f, 10.4137f, 1.79167f, 11.3924f)
                    lineTo(1f, 15.25f)
                    lineTo(4.85763f, 14.4583f)
                    curveTo(5.83632f, 14.9643f, 6.94732f, 15.25f, 8.125f, 15.25f)
                    close()
                }.nodes,
                fill = null,
                stroke = SolidColor(Color.Black),
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 4f,
            )
        }.build()
        25 -> mutableStateOf(false)
        // Id 26 returns null, not a state holder.
        26 -> null
        27 -> { }
        28 -> { }
        else -> Unit
    }
}
