/*
 * Draws an article page and its bottom action bar from prepared UI models. ArticleContents puts a
 * header item, then one lazy item per body component, inside a pull-to-refresh list. It lays the
 * comments button over that list in the same Box, tied to the list's scroll state.
 * ArticleActionsBottomBar keeps no state: it only reads the saved flag and comment count it is
 * given, so callers own that state, and each change to those State values recomposes the bar.
 */
package com.valroto.fts.mobile.android.ui.screens.article

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import com.hedgehog.commentssdk.ui.components.CommentsCtaHost
import com.hedgehog.commentssdk.ui.modifiers.SheetHeightSpec
import com.valroto.fts.mobile.android.R
import com.valroto.fts.mobile.android.ui.common.ArticleCommentButton
import com.valroto.fts.mobile.android.ui.common.article.ArticleByLine
import com.valroto.fts.mobile.android.ui.common.article.ArticleCategoryText
import com.valroto.fts.mobile.android.ui.common.article.ArticleHeadlineText
import com.valroto.fts.mobile.android.ui.models.ArticleHeaderUiModel
import com.valroto.fts.mobile.android.ui.models.AsyncComponentState
import com.valroto.fts.mobile.android.ui.models.ComponentUiModel
import com.valroto.fts.mobile.android.ui.screens.liveblog.ArticleItem
import com.valroto.fts.mobile.android.ui.screens.liveblog.PullToRefreshWrapper
import com.valroto.fts.mobile.android.ui.screens.liveblog.ScrollReel
import com.valroto.fts.mobile.android.ui.theme.LocalFoxColors
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.android.ui.theme.LocalFoxTypography
import com.valroto.fts.mobile.android.ui.viewmodels.EmbedViewModel
import com.valroto.fts.mobile.android.utils.TimeFormatter

/**
 * An article's page: its header (category, headline, description, byline, lead image) and its
 * body, with the comments button over it while there are comments to show; it opens the comments
 * of the post [postId].
 */
@Composable
fun ArticleContents(
    header: ArticleHeaderUiModel,
    components: List<ComponentUiModel>,
    asyncComponentState: State<AsyncComponentState>,
    openCustomTab: (String) -> Unit,
    openImageGalleryScreen: (List<String>, Int) -> Unit,
    openDeeplink: (String) -> Unit,
    embedViewModel: EmbedViewModel,
    cacheOwnerKey: String,
    lazyListState: LazyListState,
    onRefresh: () -> Unit,
    commentCountText: String,
    postId: String,
    showCommentButton: Boolean,
) {
    val context = LocalContext.current
    // Keyed on the context, so the formatter is built once and reused across recompositions, and
    // is rebuilt only when a different context is provided.
    val formatter = remember(context) { TimeFormatter(context) }
    val dimensions = LocalFoxDimensions.current
    // Derived from the same list state the LazyColumn uses and from the cache key. Its value is
    // read only inside the button, so the button's expanded look follows the list's scrolling.
    val isCommentButtonExpanded = rememberArticleCommentButtonExpandedState(lazyListState, cacheOwnerKey)
    // The Box lets the comment button sit over the list. The button is drawn after the list, so it
    // stays on top, and its BottomEnd alignment comes from this Box's scope.
    Box(Modifier.fillMaxSize()) {
        PullToRefreshWrapper(onRefresh = onRefresh) {
            LazyColumn(
                modifier = Modifier.fillMaxSize().testTag("article_detail_screen"),
                state = lazyListState,
                contentPadding = PaddingValues(vertical = dimensions.defaultScreenVerticalPadding),
            ) {
                // The whole header is one unkeyed item at index 0, so it scrolls away with the
                // body, and body items start at index 1.
                item {
                    Column(
                        Modifier.padding(horizontal = dimensions.screenHorizontalPadding),
                        verticalArrangement = Arrangement.spacedBy(dimensions.dimen12),
                    ) {
                        // Passing null for time shows the category alone, with no timestamp beside
                        // it.
                        ArticleCategoryText(category = header.category, time = null)
                        ArticleHeadlineText(headline = header.title, color = LocalFoxColors.current.headlineTextColor)
                        // A null, empty or blank description such as "  " adds no Text at all, so
                        // no spacing gap is spent on an empty row.
                        header.description?.takeIf(String::isNotBlank)?.let {
                            Text(it, color = LocalFoxColors.current.bodyTextColor, style = LocalFoxTypography.current.articleDescription)
                        }
                        // A null publication date never reaches the formatter; orEmpty turns it
                        // into an empty string.
                        ArticleByLine(
                            modifier = null,
                            authors = header.authors,
                            publicationDate = header.publicationDate?.let(formatter::getArticleTimestamp).orEmpty(),
                        )
                        // Only a non-blank thumbnail draws the lead image, and ScrollReel gets no
                        // treatment or video URL here. At 16:9, an image 360 wide is 202.5 high.
                        header.thumbnailUrl?.takeIf(String::isNotBlank)?.let {
                            ScrollReel(it, null, null, false, Modifier.fillMaxWidth().aspectRatio(16f / 9f))
                        }
                    }
                }
                // Components are keyed by id, so Compose keeps each item's state when the list
                // changes, and two components with the same id make LazyColumn throw. Each body
                // item is always collapsed with a no-op toggle. Its parent id is the cache key
                // prefixed with "article:", all four full-screen openers go to openCustomTab, and
                // its top padding spaces it from the item above.
                items(components, key = { it.id }) { item ->
                    item.ArticleItem(
                        asyncComponentState, false, {}, openCustomTab, openImageGalleryScreen, openDeeplink,
                        Modifier.padding(start = dimensions.screenHorizontalPadding, top = dimensions.articleContentSpacing, end = dimensions.screenHorizontalPadding),
                        "article:$cacheOwnerKey", embedViewModel, openCustomTab, openCustomTab, openCustomTab, openCustomTab, "", false,
                    )
                }
            }
        }
        // Both conditions must hold, so a blank count text hides the button even when it is
        // enabled. The second argument the host hands its content is used as the button's click
        // action, so a tap opens the comments for postId.
        if (showCommentButton && commentCountText.isNotBlank()) {
            CommentsCtaHost(postId, SheetHeightSpec.Fraction(0.9f)) { _, openComments ->
                ArticleCommentButton(
                    commentCountText,
                    Modifier.align(Alignment.BottomEnd).padding(dimensions.dimen16).clickable(onClick = openComments),
                    isCommentButtonExpanded.value,
                )
            }
        }
    }
}

/**
 * The bar under an article: whether it is saved, share, and its comments count.
 */
@Composable
fun ArticleActionsBottomBar(
    modifier: Modifier,
    isShareEnabled: Boolean,
    commentsEnabled: Boolean,
    isSaved: State<Boolean>,
    commentCountText: State<String>,
    isBookmarkEnabled: Boolean,
) {
    // Spacing with End alignment packs the children against the right edge, 20 apart. Share is
    // rightmost, and the count text, when shown, is leftmost of the group.
    Row(
        modifier
            .fillMaxWidth()
            .height(LocalFoxDimensions.current.bottomBarHeight)
            .background(LocalFoxColors.current.sectionContainerBackground)
            .padding(horizontal = LocalFoxDimensions.current.screenHorizontalPadding)
            .testTag("article_actions_bottom_bar"),
        horizontalArrangement = Arrangement.spacedBy(LocalFoxDimensions.current.dimen20, Alignment.End),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With a count text of "12", this reads "12", then a space and the comments string. A
        // blank count hides it even when comments are enabled.
        if (commentsEnabled && commentCountText.value.isNotBlank()) {
            Text("${commentCountText.value} ${stringResource(R.string.comments)}", style = LocalFoxTypography.current.detail1)
        }
        // Both the icon and its content description follow isSaved, so screen readers hear the
        // same state the icon shows.
        if (isBookmarkEnabled) {
            Icon(
                if (isSaved.value) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                contentDescription = stringResource(if (isSaved.value) R.string.saved else R.string.save),
            )
        }
        if (isShareEnabled) {
            Icon(Icons.Filled.Share, contentDescription = stringResource(R.string.share))
        }
    }
}
