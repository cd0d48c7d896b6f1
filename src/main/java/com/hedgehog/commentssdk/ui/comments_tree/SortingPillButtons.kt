/*
 * Draws a row of two pill-shaped sort buttons, BEST and NEWEST, and reports taps through
 * onSortSelected, while the caller owns which SortType is current and passes it back in as type.
 * The selected pill gets a solid fill and no border, and the other gets a transparent fill and a
 * 2dp outline. The NEWEST pill sits inside a Box so that a small count badge can be overlaid on
 * its top-end corner. The badge animates in only while BEST is selected and badgeCount is
 * positive.
 */
package com.hedgehog.commentssdk.ui.comments_tree

import androidx.compose.runtime.MutableIntState
import androidx.compose.material3.Text
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.headline14
import com.hedgehog.commentssdk.ui.components.PrimaryButton

@Composable
internal fun SortingPillButtons(
    modifier: Modifier,
    type: SortType,
    badgeCount: Int,
    onSortSelected: (SortType) -> Unit,
) {
    // Each color uses the sort-pill-specific theme value when it is non-null and otherwise falls
    // back to the general button or text color.
    val selectedFill = Colors.sortPillSelected ?: Colors.buttonPrimary
    val selectedText = Colors.sortPillSelectedText ?: Colors.buttonPrimaryText
    val unselectedText = Colors.sortPillUnselectedText ?: Colors.subtext
    // Both pills share this style, which is headline14 reduced to 12sp so the label fits the fixed
    // 26dp pill height.
    val pillStyle = MaterialTheme.typography.headline14.copy(fontSize = 12.sp)
    // Only the unselected pill receives this border; the selected pill gets null, so its fill
    // alone marks the selection.
    val unselectedBorder = BorderStroke(
        width = 2.dp,
        color = Colors.sortPillBorder ?: Colors.interface25
    )

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 12.dp, bottom = 24.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically

    ) {
        val bestLabel = stringResource(R.string.sort_best)
        // A tap only invokes the callback, even on the pill that is already selected, so the
        // highlight moves only after the caller supplies the new type.
        val isBestSelected = type == SortType.BEST
        val bestContainerColor = if (isBestSelected) selectedFill else Color.Transparent
        val bestContentColor = if (isBestSelected) selectedText else unselectedText
        val bestBorder = if (isBestSelected) null else unselectedBorder
        PrimaryButton(
            text = bestLabel,
            onClick = { onSortSelected.invoke(SortType.BEST) },
            containerColor = bestContainerColor,
            textColor = bestContentColor,
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp),
            shape = CircleShape,
            modifier = Modifier.height(26.dp),
            textStyle = pillStyle,
            border = bestBorder
        )
        // The Box exists so the badge can be aligned to the NEWEST pill's top-end corner instead
        // of taking its own slot in the Row.
        Box(
            modifier = Modifier
        ) {
            val newestLabel = stringResource(R.string.sort_newest)
            val isNewestSelected = type == SortType.NEWEST
            val newestContainerColor = if (isNewestSelected) selectedFill else Color.Transparent
            val newestContentColor = if (isNewestSelected) selectedText else unselectedText
            val newestBorder = if (isNewestSelected) null else unselectedBorder
            PrimaryButton(
                text = newestLabel,
                onClick = { onSortSelected.invoke(SortType.NEWEST) },
                containerColor = newestContainerColor,
                textColor = newestContentColor,
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp),
                shape = CircleShape,
                modifier = Modifier.height(26.dp),
                textStyle = pillStyle,
                border = newestBorder
            )
            // For example, type BEST with badgeCount 3 shows the badge reading 3, while type
            // NEWEST or badgeCount 0 hides it.
            val isVisible = type == SortType.BEST && badgeCount > 0
            // Holds the last positive count for the badge content.
            val previous = remember { mutableIntStateOf(0) }
            // A count of zero is never stored, so while the badge scales and fades out after the
            // count drops to 0, it keeps showing the last number, such as 3, instead of 0.
            if (badgeCount > 0) {
                previous.value = badgeCount
            }
            // The 6dp offset right and up makes the badge straddle the pill's corner.
            androidx.compose.animation.AnimatedVisibility(
                visible = isVisible,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = 6.dp, y = (-6).dp),
                enter = scaleIn() + fadeIn(),
                exit = scaleOut() + fadeOut()
            ) {
                // The state object itself is passed, so the badge reads the current value inside
                // its own composition.
                tooltipContent(
                    number = previous
                )
            }
        }
    }
}

/** The new-comments badge on the NEWEST pill: the last positive count in a small red circle. */
@Composable
private fun tooltipContent(number: MutableIntState) {
    Box(
        modifier = Modifier.size(16.dp).background(Colors.accentRed, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // The count is rendered as plain digits in white 10sp text inside the fixed 16dp circle.
        Text(text = number.intValue.toString(), color = Color.White, fontSize = 10.sp)
    }
}
