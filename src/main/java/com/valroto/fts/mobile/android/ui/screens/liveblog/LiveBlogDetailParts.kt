/*
 * Small building blocks for the live blog and article screens: full-screen and inline spinners
 * with test tags, a pull-to-refresh container, HTML intro text, the entries header with its sort
 * toggle, a tag line, the lead image and a live dot. None of them holds state. Every value comes
 * from the parameters or the theme locals, and every action goes back through a callback.
 */
package com.valroto.fts.mobile.android.ui.screens.liveblog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import coil3.compose.AsyncImage
import com.valroto.fts.mobile.android.ui.models.LiveBlogDetailUiState
import com.valroto.fts.mobile.android.ui.models.LiveBlogEntrySortOrder
import com.valroto.fts.mobile.android.ui.theme.LocalFoxColors
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.android.ui.theme.LocalFoxTypography
import com.valroto.fts.mobile.android.ui.theme.white
import com.valroto.fts.mobile.network.deniro.model.TreatmentType
import com.valroto.fts.mobile.network.deniro.model.article.data.ArticleTagModel

@Composable
fun LoadingScreen() {
    // Centered in all the available space, and tagged "loading" so UI tests can find it.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(Modifier.testTag("loading"))
    }
}

/**
 * Pulling the content down asks [onRefresh] for it again.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PullToRefreshWrapper(onRefresh: () -> Unit, content: @Composable () -> Unit) {
    // isRefreshing is always false, so the box shows no ongoing refresh once the pull is released;
    // onRefresh only starts the reload.
    PullToRefreshBox(isRefreshing = false, onRefresh = onRefresh) { content() }
}

@Composable
fun LiveBlogIntro(intro: String, openDeeplink: (String) -> Unit) {
    // Link taps in the intro go to openDeeplink, and only URL links reach it, because HtmlText
    // filters them.
    HtmlText(
        intro,
        Modifier.padding(horizontal = LocalFoxDimensions.current.screenHorizontalPadding, vertical = LocalFoxDimensions.current.articleContentSpacing),
        openDeeplink,
    )
}

/**
 * The entries' count and the sort order; a tap switches newest first and oldest first.
 */
@Composable
fun LiveBlogEntriesHeader(
    content: LiveBlogDetailUiState.Content,
    sortOrder: LiveBlogEntrySortOrder,
    onSortOrderChange: (LiveBlogEntrySortOrder) -> Unit,
) {
    // The count is the size of content.entries. The filter reports the order that is current, and
    // the header sends the opposite, so NEWEST becomes OLDEST and OLDEST becomes NEWEST. The when
    // has a branch for each value, so a new sort order will not compile until it is given a
    // branch.
    LiveBlogSortFilter(
        count = content.entries.size,
        sortOrder = sortOrder,
        onSortOrderSelected = { current ->
            onSortOrderChange(
                when (current) {
                    LiveBlogEntrySortOrder.NEWEST -> LiveBlogEntrySortOrder.OLDEST
                    LiveBlogEntrySortOrder.OLDEST -> LiveBlogEntrySortOrder.NEWEST
                },
            )
        },
        modifier = Modifier.padding(
            start = LocalFoxDimensions.current.screenHorizontalPadding,
            top = LocalFoxDimensions.current.articleContentSpacing,
            end = LocalFoxDimensions.current.screenHorizontalPadding,
        ),
    )
}

@Composable
fun LiveBlogPaginationIndicator() {
    // Full width and padded on every side, with the spinner centered in the row and tagged for
    // tests.
    Box(Modifier.fillMaxWidth().padding(LocalFoxDimensions.current.dimen16), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(Modifier.testTag("live_blog_pagination_indicator"))
    }
}

@Composable
fun LiveBlogTags(tags: List<ArticleTagModel>) {
    // Titles are joined with a spaced middle dot, so ["Politics", "World"] gives "Politics  ·
    // World". An empty list still draws an empty, padded Text.
    Text(
        text = tags.joinToString("  ·  ") { it.title },
        modifier = Modifier.padding(LocalFoxDimensions.current.screenHorizontalPadding),
        color = LocalFoxColors.current.detailTextColor,
        style = LocalFoxTypography.current.articleCategory,
    )
}

/**
 * The lead media of a page: its image. A video reel is not played here.
 */
@Suppress("UnusedParameter")
@Composable
fun ScrollReel(
    thumbnailUrl: String,
    treatmentType: TreatmentType?,
    videoUrl: String?,
    showScrollOffButton: Boolean,
    modifier: Modifier,
) {
    // The placeholder background is added after the caller's modifier, so it fills the same area
    // and shows while the image loads or if it fails to load. A null content description leaves
    // the image out of accessibility.
    AsyncImage(
        model = thumbnailUrl,
        contentDescription = null,
        modifier = modifier.background(LocalFoxColors.current.thumbnailPlaceholderBackground),
        contentScale = ContentScale.Crop,
    )
}

@Composable
fun LiveDot() {
    // A circle sized dimen6, drawn with the fixed white rather than a FoxColors role.
    Box(Modifier.size(LocalFoxDimensions.current.dimen6).background(white, CircleShape))
}
