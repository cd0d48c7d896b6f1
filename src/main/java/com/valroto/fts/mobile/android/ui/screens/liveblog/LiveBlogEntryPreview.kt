/*
 * Renders one live-blog entry as a card: a header with timestamp and author, the entry title, each
 * of the entry's components drawn through ArticleItem, and an optional "more" link.
 * LiveBlogEntryPreview works out the shelf timestamp and pinned state, then hands the header to
 * LiveBlogEntryPreviewHeader. Which components are expanded is kept in the caller's
 * expandedVideoElements map, keyed by entry id plus component id, so it lives outside this
 * composable. Navigation and full-screen actions are only passed on as callbacks.
 */
package com.valroto.fts.mobile.android.ui.screens.liveblog

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.valroto.fts.mobile.android.R
import com.valroto.fts.mobile.android.ui.common.ComponentPosition
import com.valroto.fts.mobile.android.ui.common.LocalComponentPosition
import com.valroto.fts.mobile.android.ui.models.AsyncComponentState
import com.valroto.fts.mobile.android.ui.models.LiveBlogEntryUiModel
import com.valroto.fts.mobile.android.ui.theme.LocalFoxColors
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.android.ui.theme.LocalFoxTypography
import com.valroto.fts.mobile.android.ui.viewmodels.EmbedViewModel
import com.valroto.fts.mobile.android.utils.TimeFormatter

/**
 * Lays out a single entry inside a Box, so the pin icon for pinned entries can sit over the
 * top-end corner of the content column.
 */
@Composable
fun LiveBlogEntryPreview(
    entry: LiveBlogEntryUiModel,
    entryIndex: Int,
    asyncComponentState: State<AsyncComponentState>,
    modifier: Modifier = Modifier,
    openCustomTab: (String) -> Unit,
    openImageGalleryScreen: (List<String>, Int) -> Unit,
    openDeeplink: (String) -> Unit,
    embedViewModel: EmbedViewModel,
    expandedVideoElements: SnapshotStateMap<String, Boolean>,
    openFullScreenPdf: (pdfUrl: String) -> Unit,
    openFullScreenAp: (url: String) -> Unit,
    openFullScreenFreeForm: (String) -> Unit,
    openFullScreenElectionResults: (url: String) -> Unit,
    onMoreClick: () -> Unit,
) {
    val context = LocalContext.current
    // Keyed on the context, so the formatter is rebuilt only when the context changes and not on
    // every recomposition.
    val timeFormatter = remember(context) { TimeFormatter(context) }

    val dateTime = entry.lastPublishedDate
    val isPinned = entry.isPinned
    val timestamp = timeFormatter.getShelfTimestamp(dateTime)
    Box(
        modifier = Modifier
            .testTag("live_blog_entry_preview")
            .fillMaxWidth()
            .then(
                when {
                    // Pinned entries get the section container background; for other entries,
                    // then() receives the empty Modifier and adds nothing.
                    isPinned -> Modifier.background(LocalFoxColors.current.sectionContainerBackground)
                    else -> Modifier
                },
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .padding(all = LocalFoxDimensions.current.screenHorizontalPadding)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            LiveBlogEntryPreviewHeader(
                timestamp = timestamp,
                authorName = entry.authorName,
                stationDisplayNameRes = entry.stationDisplayNameRes,
            )
            Spacer(modifier = Modifier.height(height = LocalFoxDimensions.current.dimen12))
            Text(
                text = entry.title,
                color = LocalFoxColors.current.headlineTextColor,
                style = LocalFoxTypography.current.articleBodySectionHeader,
            )

            Spacer(modifier = Modifier.height(height = LocalFoxDimensions.current.dimen12))

            // The key joins entry id and component id, so equal component ids in different entries
            // keep separate expansion state; entry "42" with component "v1" gives "42_v1".
            entry.components.forEachIndexed { listIndex, it ->
                val uniqueKey = "${entry.id}_${it.id}"
                // The section is fixed at "1", and the number is the one-based entry and component
                // position; entryIndex 0 and listIndex 2 give "1.3".
                CompositionLocalProvider(
                    LocalComponentPosition provides ComponentPosition(
                        section = "1",
                        number = "${entryIndex + 1}.${listIndex + 1}",
                    ),
                ) {
                    // A key missing from the map counts as collapsed. The toggle flips the stored
                    // value, so the first toggle writes true. Because the map is a snapshot state
                    // map, the write recomposes the readers.
                    it.ArticleItem(
                        asyncComponentState = asyncComponentState,
                        isExpanded = expandedVideoElements[uniqueKey] ?: false,
                        toggleElementExpansion = {
                            expandedVideoElements[uniqueKey] = !(expandedVideoElements[uniqueKey] ?: false)
                        },
                        openCustomTab = openCustomTab,
                        openImageGalleryScreen = openImageGalleryScreen,
                        openDeeplink = openDeeplink,
                        parentId = "liveblog-entry:${entry.id}",
                        embedViewModel = embedViewModel,
                        openFullScreenPdf = openFullScreenPdf,
                        openFullScreenAp = openFullScreenAp,
                        openFullScreenFreeForm = openFullScreenFreeForm,
                        openFullScreenElectionResults = openFullScreenElectionResults,
                        crossline = "",
                        isFullScreen = false,
                    )
                }
                // This gap follows every component, including the last one, so the more link or
                // the card's end always comes after it.
                Spacer(modifier = Modifier.height(LocalFoxDimensions.current.dimen8))
            }

            // The link appears only when the model asks for it, and a tap does nothing beyond
            // calling onMoreClick.
            if (entry.showMoreButton) {
                Text(
                    text = stringResource(id = R.string.live_blog_more),
                    modifier = Modifier
                        .testTag("live_blog_more_button")
                        .clickable { onMoreClick() }
                        .padding(vertical = LocalFoxDimensions.current.dimen8),
                    color = LocalFoxColors.current.liveBlogEntryShowMoreColor,
                    style = LocalFoxTypography.current.articleCategory,
                )
            }
        }
        // Drawn after the column inside the Box, so it overlays the content at the top end. It is
        // inset by the same padding as the column. Color.Unspecified keeps the drawable's own
        // colors, and a null contentDescription leaves it unannounced.
        if (isPinned) {
            Icon(
                painter = painterResource(id = R.drawable.ic_fts_pin),
                contentDescription = null,
                modifier = Modifier
                    .align(alignment = Alignment.TopEnd)
                    .padding(
                        top = LocalFoxDimensions.current.screenHorizontalPadding,
                        end = LocalFoxDimensions.current.screenHorizontalPadding,
                    ).wrapContentSize(),
                tint = Color.Unspecified,
            )
        }
    }
}

/**
 * Stacks an optional timestamp line above an author line, which always shows.
 */
@Composable
fun LiveBlogEntryPreviewHeader(
    timestamp: String?,
    authorName: String?,
    @StringRes stationDisplayNameRes: Int,
    modifier: Modifier = Modifier,
) {
    // Falls back to the station name when no author is set
    val author = authorName.takeUnless { it.isNullOrBlank() } ?: stringResource(stationDisplayNameRes)
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A null timestamp skips this line entirely, and the author line still renders.
        timestamp
            ?.let {
                Text(
                    text = it,
                    color = LocalFoxColors.current.liveBlogArticleTimestampColor,
                    style = LocalFoxTypography.current.nextArticleCopy,
                )
            }

        // Shows the author, or the station display name when the author is null or blank, so this
        // line is never left empty by a missing author.
        Text(
            text = author,
            color = LocalFoxColors.current.detailTextColor,
            style = LocalFoxTypography.current.detail1,
        )
    }
}
