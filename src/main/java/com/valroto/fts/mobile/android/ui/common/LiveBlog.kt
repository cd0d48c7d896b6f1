/*
 * Renders a live blog as a Compose card. LiveBlog builds one open-detail lambda and places
 * SocialCardLiveBlog inside a BaseComponent whose section header shows the entry count, capped at
 * three. SocialCardLiveBlog stacks a station header, LiveBlogContent and an interaction row wired
 * to remembered save/share actions. LiveBlogContent draws a pill, headline and timestamp, then at
 * most three LiveBlogEntry rows and a count of the rest. Handlers, the time formatter and theme
 * values all come from composition locals rather than parameters.
 */
package com.valroto.fts.mobile.android.ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.valroto.fts.mobile.android.R
import com.valroto.fts.mobile.android.ui.navigation.destinations.LiveBlogDetail
import com.valroto.fts.mobile.android.ui.screens.liveblog.LiveDot
import com.valroto.fts.mobile.android.ui.common.shelves.socialcard.SocialCardInteractionRow
import com.valroto.fts.mobile.android.ui.common.shelves.socialcard.StationHeader
import com.valroto.fts.mobile.android.ui.common.shelves.socialcard.rememberSocialCardSaveShareActions
import com.valroto.fts.mobile.android.ui.common.shelves.socialcard.stationCityName
import com.valroto.fts.mobile.android.ui.theme.LocalFoxColors
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.android.ui.theme.LocalFoxTypography
import com.valroto.fts.mobile.android.utils.getNameStringResId
import com.valroto.fts.mobile.network.deniro.model.LiveBlogEntry
import com.valroto.fts.mobile.network.deniro.model.LiveBlogModel
import com.valroto.fts.mobile.network.deniro.model.TreatmentType
import java.util.Locale

@Composable
fun LiveBlog(
    content: LiveBlogModel,
    callSign:String,
    showDivider: Boolean,
    enableEquipmentActions: Boolean,
    isSummary: Boolean,
    headline: String?
) {
    val openContentHandler = LocalOpenContentHandler.current
    // Opening shows the live blog's page; a null sparkId is passed as an empty string.
    val onOpen = remember(openContentHandler, content) {
        { openContentHandler.openLiveBlogWith(LiveBlogDetail(content.sparkId ?: "", content.postUrl, false)) }
    }
    BaseComponent(
        title = content.title,
        sectionHeaderText = content.entries.size.coerceAtMost(3).toString(),
        cardViewIdentifier = "flm_live_blog_summary_card",
        contentTestTag = "main_content"
    ) {
        SocialCardLiveBlog(
            model = content,
            station = callSign,
            showDivider = showDivider,
            enableEquipmentActions = enableEquipmentActions,
            isPreview = isSummary,
            headline = headline,
            onOpen = onOpen,
            onSelect = onOpen
        )
    }
}

@Suppress("ComposableLambdaParameterNaming")
@Composable
fun LiveBlogContent(
    headline: String,
    pill: String,
    timestamp: String,
    list: List<LiveBlogEntry>,
    modifier: Modifier = Modifier,
    onOpen: () -> Unit,
    onSelect: () -> Unit
) {
    // At most three entries are shown; the remainder is summarized as a count.
    val showMore = list.size > 3
    Column(modifier) {
        // Only this header block calls onOpen; the entry rows below call onSelect through their
        // own clickable.
        Column(
            Modifier
                .clickable(onClick = onOpen),
            verticalArrangement = Arrangement.spacedBy(LocalFoxDimensions.current.dimen3),
            horizontalAlignment = Alignment.Start
        ) {
            ArticlePill(
                treatmentType = TreatmentType.BREAKING,
                title = pill
            ) {
                LiveDot()
            }
            Text(
                text = headline,
                color = LocalFoxColors.current.headlineTextColor,
                style = LocalFoxTypography.current.socialCardHeadline
            )
            ShelfItemTimestamp(timestamp = timestamp)
        }
        // The gap between header and entries is added only when there is at least one entry, so an
        // empty blog ends right after the timestamp.
        if (list.isNotEmpty()) {
            Spacer(Modifier.height(LocalFoxDimensions.current.dimen20))
        }
        // Divider rules for each entry: the vertical line appears only when there are two or more
        // entries, and a horizontal rule separates the visible rows but never follows the last one
        // drawn. With 5 entries, rows 0 to 2 are drawn and rows 0 and 1 get a rule. With 2
        // entries, only row 0 gets one. With 1 entry, there is no line and no rule.
        list.take(3).forEachIndexed { index, entry ->
            LiveBlogEntry(
                entry = entry,
                index = index,
                showDivider = list.size > 1,
                showHorizontalDivider = if (showMore) {
                    index < 2
                } else {
                    index < list.lastIndex
                },
                onSelect = onSelect
            )
        }
        if (showMore) {
            Spacer(Modifier.height(LocalFoxDimensions.current.dimen16))
            // The count covers only the hidden entries: 7 entries give "4 more".
            Text(
                modifier = Modifier
                    .testTag("live_blog_more")
                    .padding(start = LocalFoxDimensions.current.dimen5),
                text = "${list.size - 3} more",
                color = LocalFoxColors.current.detailTextColor,
                style = LocalFoxTypography.current.detail1
            )
        }
    }
}

@Suppress("ComposableLambdaParameterNaming")
@Composable
fun LiveBlogEntry(
    entry: LiveBlogEntry,
    index: Int,
    showDivider: Boolean,
    showHorizontalDivider: Boolean,
    onSelect: () -> Unit
) {
    val timeFormatter = LocalTimeFormatter.current
    val iconSize = LocalFoxDimensions.current.dimen10
    val selectedItemEventHandler = LocalSelectedItemEventHandler.current
    // IntrinsicSize.Max sizes the row to its tallest child, the text column, so the fillMaxHeight
    // Box and its vertical divider stretch to the full entry height. This lets the line join up
    // between consecutive entries.
    Row(
        Modifier
            .testTag("live_blog_entry")
            .fillMaxWidth()
            .height(IntrinsicSize.Max),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(LocalFoxDimensions.current.dimen14)
    ) {
        // The divider is drawn first and the icon after it, so with TopCenter alignment the live
        // icon sits on top of the line at the row's top.
        Box(Modifier.fillMaxHeight(), contentAlignment = Alignment.TopCenter) {
            if (showDivider) {
                VerticalDivider(
                    modifier = Modifier
                        .testTag("live_blog_vertical_divider")
                        .fillMaxHeight(),
                    thickness = LocalFoxDimensions.current.dimen1,
                    color = LocalFoxColors.current.trendingItemDivider
                )
            }
            Image(
                painter = painterResource(R.drawable.ic_live),
                contentDescription = stringResource(R.string.live),
                modifier = Modifier.size(iconSize)
            )
        }
        Column(
            modifier = Modifier
                .weight(1f)
                .clickable {
                    // The selection is reported before onSelect runs. The position string uses a
                    // fixed first part and a 1-based index, so the first entry gives "1,1" and the
                    // third "1,3".
                    selectedItemEventHandler.onItemSelected("live blog", entry.title, "1,${index + 1}")
                    onSelect()
                }
        ) {
            ShelfItemTimestamp(
                timestamp = timeFormatter.getShelfTimestamp(entry.lastPublishedDate)
            )
            Spacer(Modifier.height(LocalFoxDimensions.current.dimen3))
            Text(
                text = entry.title,
                color = LocalFoxColors.current.headlineTextColor,
                style = LocalFoxTypography.current.socialCardHeadline.copy(fontSize = 16.sp)
            )
            if (showHorizontalDivider) {
                Spacer(Modifier.height(LocalFoxDimensions.current.dimen10))
                // The rule reuses the vertical divider colour at 0.2 alpha, with equal spacing
                // above and below.
                HorizontalDivider(
                    modifier = Modifier.testTag("live_blog_horizontal_divider"),
                    thickness = LocalFoxDimensions.current.dimen1,
                    color = LocalFoxColors.current.trendingItemDivider.copy(0.2f)
                )
                Spacer(Modifier.height(LocalFoxDimensions.current.dimen10))
            }
        }
    }

}

@Composable
fun SocialCardLiveBlog(
    model: LiveBlogModel,
    station: String,
    showDivider: Boolean,
    enableEquipmentActions: Boolean,
    isPreview: Boolean,
    headline: String?,
    onOpen: () -> Unit,
    onSelect: () -> Unit
) {
    val openContentHandler = LocalOpenContentHandler.current
    val timeFormatter = LocalTimeFormatter.current
    // Provides isSaved, onToggleSave and onShare, which are handed directly to the interaction row
    // below.
    val actions = rememberSocialCardSaveShareActions(
        content = model,
        callSign = station,
        enabled = isPreview
    )

    Column(
        Modifier
            .testTag("social_card_live_blog")
            .background(LocalFoxColors.current.socialCardBackground)
            .padding(
                top = LocalFoxDimensions.current.dimen10,
                bottom = LocalFoxDimensions.current.dimen25
            )
    ) {
        StationHeader(
            modifier = Modifier.padding(horizontal = LocalFoxDimensions.current.screenHorizontalPadding),
            callSign = station,
            cityState = stringResource(
                stationCityName[station.lowercase(Locale.ROOT)] ?: R.string.fox_local
            )
        )
        Spacer(Modifier.height(LocalFoxDimensions.current.dimen10))
        BoxWithConstraints(
            Modifier
                .fillMaxWidth()
                .clickable(onClick = onOpen)
        ) {
        }

        Spacer(Modifier.height(LocalFoxDimensions.current.dimen20))
        // The card headline is always the model's title; the headline parameter is used only by
        // the interaction row. The pill text comes from the treatment type's name resource, and
        // the timestamp from the model's last published date.
        LiveBlogContent(
            modifier = Modifier.padding(horizontal = LocalFoxDimensions.current.screenHorizontalPadding),
            headline = model.title,
            pill = stringResource(model.treatmentType.getNameStringResId()),
            timestamp = timeFormatter.getShelfTimestamp(model.lastPublishedDate),
            list = model.entries,
            onOpen = onOpen,
            onSelect = onSelect
        )

        SocialCardInteractionRow(
            showFlag = enableEquipmentActions && !headline.isNullOrBlank(),
            isPilotApp = showDivider,
            isLiveBlogPreview = isPreview,
            isRefreshing = false,
            sparkId = headline,
            sparkName = model.title,
            isSaved = actions.isSaved,
            onSaveArticle = {
                openContentHandler.openContent(model)
            },
            onToggleSave = actions.onToggleSave,
            onShareArticle = actions.onShare,
            alertName = "live blog",
            contentKey = 5
        )

    }
}
