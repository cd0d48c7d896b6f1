/*
 * Turns one body component into Compose UI. A text component is rendered from HTML, with link taps
 * forwarded to a callback. An image component becomes a tappable image with an optional caption.
 * HtmlText is shared with the live blog intro, so any change to its link handling affects both.
 */
package com.valroto.fts.mobile.android.ui.screens.liveblog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.fromHtml
import coil3.compose.AsyncImage
import com.valroto.fts.mobile.android.ui.models.ArticleImageUiModel
import com.valroto.fts.mobile.android.ui.models.ArticleTextUiModel
import com.valroto.fts.mobile.android.ui.models.AsyncComponentState
import com.valroto.fts.mobile.android.ui.models.ComponentUiModel
import com.valroto.fts.mobile.android.ui.theme.LocalFoxColors
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.android.ui.theme.LocalFoxTypography
import com.valroto.fts.mobile.android.ui.viewmodels.EmbedViewModel

/**
 * One block of an article's body: a paragraph (its links open in a tab) or an image (opening the
 * image gallery). The app has no view for other blocks (videos, embeds, documents), so none of
 * them reaches here.
 */
@Suppress("UnusedParameter")
@Composable
fun ComponentUiModel.ArticleItem(
    asyncComponentState: State<AsyncComponentState>,
    isExpanded: Boolean,
    toggleElementExpansion: () -> Unit,
    openCustomTab: (String) -> Unit,
    openImageGalleryScreen: (List<String>, Int) -> Unit,
    openDeeplink: (String) -> Unit,
    modifier: Modifier = Modifier,
    parentId: String,
    embedViewModel: EmbedViewModel,
    openFullScreenPdf: (String) -> Unit,
    openFullScreenAp: (String) -> Unit,
    openFullScreenFreeForm: (String) -> Unit,
    openFullScreenElectionResults: (String) -> Unit,
    crossline: String,
    isFullScreen: Boolean,
) {
    // The when is used as a statement, so a component of any other type draws nothing and takes no
    // space. An image tap opens the gallery at index 0 of galleryUrls, whichever image was tapped.
    // The caller's modifier comes before clickable, so its padding lies outside the tap area.
    when (this) {
        is ArticleTextUiModel -> HtmlText(html, modifier, openCustomTab)
        is ArticleImageUiModel -> Column(
            modifier.clickable { openImageGalleryScreen(galleryUrls, 0) },
            verticalArrangement = Arrangement.spacedBy(LocalFoxDimensions.current.dimen4),
        ) {
            // Crop fills the full-width 16:9 box and cuts off any overflow. The caption doubles as
            // the content description, so a null caption leaves the image undescribed and draws no
            // caption Text.
            AsyncImage(
                model = url,
                contentDescription = caption,
                modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f),
                contentScale = ContentScale.Crop,
            )
            caption?.let { Text(it, color = LocalFoxColors.current.detailTextColor, style = LocalFoxTypography.current.detail1) }
        }
    }
}

/**
 * fromHtml turns the markup into styled text with link annotations. Because a listener is
 * supplied, it handles link taps in place of the default handling. Only URL links are forwarded to
 * onLinkClick; any other link annotation does nothing.
 */
@Composable
internal fun HtmlText(html: String, modifier: Modifier, onLinkClick: (String) -> Unit) {
    Text(
        text = AnnotatedString.fromHtml(html, linkInteractionListener = { link ->
            (link as? LinkAnnotation.Url)?.let { onLinkClick(it.url) }
        }),
        modifier = modifier,
        color = LocalFoxColors.current.bodyTextColor,
        style = LocalFoxTypography.current.bodyCopy,
    )
}
