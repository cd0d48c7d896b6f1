/*
 * Draws a full-width bar that sits between two thin dividers, showing the live blog's update count
 * on the left and a tappable "sort by" label with an arrow on the right. The component holds no
 * state: the caller supplies the current order and gets the tap through the callback. Label, arrow
 * direction and accessibility text are all derived from that order, so they only change when the
 * caller passes a new one back in.
 */
package com.valroto.fts.mobile.android.ui.screens.liveblog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.valroto.fts.mobile.android.R
import com.valroto.fts.mobile.android.ui.models.LiveBlogEntrySortOrder
import com.valroto.fts.mobile.android.ui.theme.LocalFoxColors
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.android.ui.theme.LocalFoxTypography

@Composable
fun LiveBlogSortFilter(
    count: Int,
    sortOrder: LiveBlogEntrySortOrder,
    onSortOrderSelected: (LiveBlogEntrySortOrder) -> Unit,
    modifier: Modifier,
) {
    // The order's label is a string resource id, resolved here so that it can be read out in the
    // icon's content description.
    val description = stringResource(sortOrder.label)
    // Screen readers hear the "sort by" text followed by the current order's label, joined with a
    // comma, rather than an arrow.
    val contentDesc = "${stringResource(R.string.live_blog_sort_by)}, $description"
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Shared by the top and bottom dividers so that both lines keep the same thickness.
        val dividerThickness = 1.dp
        HorizontalDivider(
            thickness = dividerThickness,
            color = LocalFoxColors.current.articleSummaryDividerColor,
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = LocalFoxDimensions.current.dimen14),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The count is passed as a format argument to the string resource, so a count of 3
            // fills the number into that string's placeholder.
            Text(
                text = stringResource(R.string.live_blog_updates_count, count),
                color = LocalFoxColors.current.detailTextColor,
                style = LocalFoxTypography.current.videoEmbedHeadline,
            )

            // The clickable modifier wraps both the text and the arrow, so a tap on either one
            // reaches the callback.
            Row(
                modifier = Modifier.clickable {
                    // Passes the order currently shown, unchanged; choosing or toggling the next
                    // order is left to the callback's owner.
                    onSortOrderSelected(sortOrder)
                },
                horizontalArrangement = Arrangement.spacedBy(LocalFoxDimensions.current.dimen8),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.live_blog_sort_by),
                    color = LocalFoxColors.current.detailTextColor,
                    style = LocalFoxTypography.current.headlineLinks,
                )
                // With an unspecified tint, the drawable keeps its own colours instead of taking
                // the content colour.
                Icon(
                    painter = painterResource(R.drawable.ic_fts_filled_down_arrow),
                    contentDescription = contentDesc,
                    modifier = Modifier
                        .size(LocalFoxDimensions.current.dimen12)
                        .rotate(
                            // Arrow points up when the oldest entries come first
                            if (sortOrder == LiveBlogEntrySortOrder.OLDEST) 180f
                            else 0f
                        ),
                    tint = Color.Unspecified
                )
            }
        }
        HorizontalDivider(
            thickness = dividerThickness,
            color = LocalFoxColors.current.articleSummaryDividerColor,
        )
    }
}
