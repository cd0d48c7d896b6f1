/*
 * Draws one social feed card and decides where a tap goes. The link comes from the card first,
 * then from the item's type. When there is a spark id, a tracker is hooked into layout so each
 * placement updates the shared visibility state, the same state that SocialFeedViewPortionTracker
 * reads.
 */
package com.valroto.fts.mobile.android.ui.common.shelves.socialcard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import coil3.compose.AsyncImage
import com.valroto.fts.mobile.android.ui.common.LocalOpenContentHandler
import com.valroto.fts.mobile.android.ui.models.SocialCardItemUiModel
import com.valroto.fts.mobile.android.ui.theme.LocalFoxColors
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.android.ui.theme.LocalFoxTypography
import com.valroto.fts.mobile.android.utils.openUrl
import com.valroto.fts.mobile.network.deniro.model.VodContent
import com.valroto.fts.mobile.network.deniro.model.toVideoInfo
import com.valroto.fts.mobile.network.deniro.model.shelf.ArticleShelfItem

/**
 * A social feed card: the story's or video's picture, title and description; it opens the card's
 * link (else the story's page, or the video on the player screen). Where it has a spark id,
 * [visibilityState] learns how much of it shows inside [feedRect] each time it moves.
 */
@Composable
fun SocialCardItem(card: SocialCardItemUiModel, visibilityState: SocialCardVisibilityState, feedRect: MutableState<Rect>) {
    val item = card.item
    val context = LocalContext.current
    val openContentHandler = LocalOpenContentHandler.current
    // Precedence is card.linkTo, then an article's url, then a video's videoUrl. Any other item,
    // or a missing url, leaves null and disables the click.
    val link = card.linkTo ?: when (item) {
        is ArticleShelfItem -> item.url
        is VodContent -> item.videoUrl
        else -> null
    }
    // A blank spark id counts as none, so that card gets no tracker.
    val sparkId = item.sparkId?.takeIf { it.isNotBlank() }
    // A new tracker is built when the spark id, the visibility state or the feed rectangle
    // changes. Otherwise the same one survives recomposition.
    val tracker = remember(sparkId, visibilityState, feedRect) {
        sparkId?.let { SocialCardVisibilityTracker(visibilityState, 0f, 0f, SocialCardTrackingItem(it, card.recommId), feedRect) }
    }
    // The tracker sits before the background and padding in the chain, so the bounds it receives
    // include the horizontal padding.
    Column(
        Modifier.fillMaxWidth()
            .then(tracker?.let { Modifier.onGloballyPositioned(it) } ?: Modifier)
            .background(LocalFoxColors.current.socialCardBackground)
            .clickable(enabled = link != null) {
                // Only a video without its own linkTo opens in the app's player. Every other case,
                // including a video that has a linkTo, opens the link through openUrl.
                if (card.linkTo == null && item is VodContent) openContentHandler.openVideoWith(item.toVideoInfo()) else link?.let(context::openUrl)
            }
            .padding(horizontal = LocalFoxDimensions.current.screenHorizontalPadding),
        verticalArrangement = Arrangement.spacedBy(LocalFoxDimensions.current.dimen8),
    ) {
        item.thumbnailUrl?.let {
            // The thumbnail is cropped to 16:9, and with no thumbnail the card starts at its
            // title.
            AsyncImage(it, contentDescription = null, modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f), contentScale = ContentScale.Crop)
        }
        Text(item.title, color = LocalFoxColors.current.headlineTextColor, style = LocalFoxTypography.current.socialCardHeadline)
        item.description?.let { Text(it, color = LocalFoxColors.current.detailTextColor, style = LocalFoxTypography.current.detail1) }
    }
}
