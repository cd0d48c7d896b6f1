/*
 * Renders the replies toggle for a comment thread: a label, a chevron that rotates as replies
 * open, and a small spinner while loading. The public entry forwards its arguments to a chooser.
 * The chooser wraps the same button content either in a left vertical bar when replies are
 * expanded or in a curved-line wrapper otherwise. The label and chevron switch to their collapse
 * state only when replies are expanded and the caller also asks the button to persist when
 * expanded. LeftVerticalBarWrapper is a custom layout that reserves room on the left for the bar
 * plus a gap and pads the content above and below.
 */
package com.hedgehog.commentssdk.ui.comments_tree

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.headline14

private val ICON_TEXT_SPACING = 4.dp
private val CHEVRON_SIZE = 14.dp

@Composable
private fun AnimatedChevron(expanded: Boolean) {
    // The angle animates over 300 ms between 0 and 180 degrees, so the down chevron turns to point
    // up; toggling mid-animation retargets from the current angle.
    val rotationAngle by animateFloatAsState(
        targetValue = if (expanded) 180f else 0f,
        animationSpec = tween(durationMillis = 300),
        label = "chevron_rotation",
    )

    // With no content description, accessibility services announce only the label text in the same
    // row.
    Icon(
        painter = painterResource(R.drawable.chevrondown),
        contentDescription = null,
        modifier = Modifier.size(CHEVRON_SIZE).rotate(rotationAngle),
        tint = Colors.threadButtonContent,
    )
}

@Composable
private fun ButtonContent(
    repliesCount: Int,
    collapseText: String,
    onTap: () -> Unit,
    hasRepliesExpanded: Boolean,
    shouldPersistWhenExpanded: Boolean,
    isLoading: Boolean
) {
    // Both flags must be true for the collapse label; expanded alone still shows the counted
    // label, e.g. repliesCount 3 selects the plural form for 3 and substitutes 3 as the format
    // argument.
    val text = if (hasRepliesExpanded && shouldPersistWhenExpanded) {
        collapseText
    } else {
        pluralStringResource(
            id = R.plurals.conversation_view_replies_button_text,
            count = repliesCount,
            repliesCount,
        )
    }
    // The whole row is the click target, announced with the button role, and it shows the theme's
    // current press indication; the interaction source is remembered so it survives recomposition.
    Row(
        modifier = Modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = LocalIndication.current,
            role = Role.Button,
            onClick = onTap,
        ),
        horizontalArrangement = Arrangement.spacedBy(ICON_TEXT_SPACING),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val typography = MaterialTheme.typography
        Text(
            text = text,
            color = Colors.threadButtonContent,
            style = typography.headline14,
        )
        // Uses the same condition as the label, so the chevron points up exactly when the collapse
        // text is shown.
        AnimatedChevron(expanded = hasRepliesExpanded && shouldPersistWhenExpanded)

        // The spinner is added after the chevron rather than replacing anything, so the label and
        // chevron stay visible while loading.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.padding(start = 4.dp, bottom = 4.dp).size(12.dp),
                color = Colors.threadButtonContent,
                strokeWidth = 1.dp,
            )
        }
    }
}

@Composable
private fun CurvedButtonWithText(
    repliesCount: Int,
    collapseText: String,
    onTap: () -> Unit,
    hasRepliesExpanded: Boolean,
    shouldPersistWhenExpanded: Boolean,
    isLoading: Boolean
) {
    // The decoration depends on hasRepliesExpanded alone, not on shouldPersistWhenExpanded; the 8
    // dp bottom extra lengthens the bar below the button.
    if (hasRepliesExpanded) {
        LeftVerticalBarWrapper(lineBottomExtra = 8.dp) {
            ButtonContent(
                repliesCount, collapseText, onTap,
                hasRepliesExpanded, shouldPersistWhenExpanded, isLoading
            )
        }
    } else {
        NewsCurvedLineWrapper {
            ButtonContent(
                repliesCount, collapseText, onTap,
                hasRepliesExpanded, shouldPersistWhenExpanded, isLoading
            )
        }
    }
}

/**
 * Draws a thin vertical line to the LEFT of the button.
 * - lineTopExtra lets the bar breathe above the content.
 * - lineBottomExtra controls how long the bar is (counting below the button).
 * - gap Dp spacing between bar and button.
 */
@Composable
fun LeftVerticalBarWrapper(
    modifier: Modifier = Modifier,
    color: Color = getCommentThreadLineColor(),
    barWidth: Dp = 2.dp,
    gap: Dp = 20.dp,           // spacing between bar and button
    lineTopExtra: Dp = 8.dp,   // extra space above button inside the bar area
    lineBottomExtra: Dp,    // LONGER bar below (increase this to adjust length)
    content: @Composable () -> Unit
) {
    val density = LocalDensity.current
    // Converted once per composition so the draw lambda and the measure block use the same pixel
    // widths.
    val barPx = with(density) { barWidth.toPx() }
    val gapPx = with(density) { gap.toPx() }

    Layout(
        content = content,
        modifier = modifier.drawBehind {
            // Bar spans the full height of the wrapper at its left edge
            drawLine(
                color = color,
                start = Offset(barPx / 2, 0f),
                end = Offset(barPx / 2, size.height),
                strokeWidth = barPx,
            )
        },
    ) { measurables, constraints ->
        val placeables = measurables.map { it.measure(constraints) }
        // With no children both maxima fall back to 0, so the layout is bar plus gap wide and
        // topExtra plus bottomExtra tall.
        val maxW = placeables.maxOfOrNull { it.width } ?: 0
        val maxH = placeables.maxOfOrNull { it.height } ?: 0

        val topExtra = lineTopExtra.roundToPx()
        val bottomExtra = lineBottomExtra.roundToPx()
        // At density 2, barPx 4 and gapPx 40 give a 44 px offset; a 100×30 px child with 16 px top
        // and 16 px bottom extra gives a 144×62 px layout.
        val layoutWidth = (barPx + gapPx).toInt() + maxW
        val layoutHeight = maxH + topExtra + bottomExtra

        layout(layoutWidth, layoutHeight) {
            val contentStartX = (barPx + gapPx).toInt()
            val contentTopY = topExtra

            // Every child is placed at the same point, so several children overlap rather than
            // stack.
            placeables.forEach { it.place(contentStartX, contentTopY) }
        }
    }
}

@Composable
fun NewsViewRepliesButton(
    repliesCount: Int,
    onTap: () -> Unit,
    hasRepliesExpanded: Boolean,
    shouldPersistWhenExpanded: Boolean,
    collapseText: String,
    isLoading: Boolean
) {
    // The argument order differs from this function's signature, with collapseText moved to the
    // second position.
    CurvedButtonWithText(
        repliesCount, collapseText, onTap,
        hasRepliesExpanded, shouldPersistWhenExpanded, isLoading
    )

}
