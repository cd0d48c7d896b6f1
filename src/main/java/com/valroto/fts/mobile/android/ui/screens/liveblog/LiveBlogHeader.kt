/*
 * Builds the top of a live blog page from a LiveBlogHeaderUiModel as a vertical Column of pill,
 * eyebrow, headline, description, byline and lead media. A closed blog shows an ended pill in
 * place of the live pill. The eyebrow category falls back to the first tag's title when no
 * category is set. Both timestamps go through one TimeFormatter, which is remembered per Context.
 * The description and lead media are left out when blank.
 */
package com.valroto.fts.mobile.android.ui.screens.liveblog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.valroto.fts.mobile.android.R
import com.valroto.fts.mobile.android.ui.common.ArticlePill
import com.valroto.fts.mobile.android.ui.common.BaseComponentPill
import com.valroto.fts.mobile.android.ui.common.article.ArticleByLine
import com.valroto.fts.mobile.android.ui.common.article.ArticleCategoryText
import com.valroto.fts.mobile.android.ui.common.article.ArticleHeadlineText
import com.valroto.fts.mobile.android.ui.models.LiveBlogHeaderUiModel
import com.valroto.fts.mobile.android.ui.theme.LocalFoxColors
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.android.ui.theme.LocalFoxTypography
import com.valroto.fts.mobile.android.ui.theme.white
import com.valroto.fts.mobile.android.utils.TimeFormatter
import com.valroto.fts.mobile.network.deniro.model.TreatmentType

/**
 * Header section for the live blog detail page.
 *
 * Renders (in order): LIVE-UPDATES (or ENDED) pill → eyebrow category + "Last
 * updated" timestamp → headline → description → byline → lead image.
 */
@Composable
fun LiveBlogHeader(
    header: LiveBlogHeaderUiModel,
    modifier: Modifier
) {
    val context = LocalContext.current
    // Keyed on context, so the formatter is built once and reused across recompositions until the
    // Context changes.
    val formatter = remember(context) { TimeFormatter(context) }
    // Cached until lastPublishedDate changes. When the formatter returns null, the let below
    // yields a null time and the "Last updated" label is dropped.
    val lastUpdatedDisplayDate: String? = remember(header.lastPublishedDate) {
        formatter.getShelfTimestamp(header.lastPublishedDate)
    }

    val dimen12 = LocalFoxDimensions.current.dimen12

    // spacedBy adds dimen12 only between children that are actually emitted, so a missing
    // description or image leaves no empty gap.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(dimen12),
        horizontalAlignment = Alignment.Start
    ) {
        // LIVE-UPDATES / ENDED pill.
        if (header.isClosed) {
            // Kotlin's uppercase() is locale-invariant, so the ended label is capitalised the same
            // way whatever the device language.
            BaseComponentPill(
                backgroundColor = LocalFoxColors.current.coverageEndedColor,
                textColor = white,
                text = stringResource(R.string.live_blog_ended).uppercase(),
                textStyle = LocalFoxTypography.current.liveLabel,
            )
        } else {
            // When the blog is open, this shows a highlighted LIVE_UPDATES pill whose trailing
            // content lambda supplies LiveDot.
            ArticlePill(
                treatmentType = TreatmentType.LIVE_UPDATES,
                title = stringResource(R.string.live_updates),
                isHighlighted = true,
                titleTextStyle = LocalFoxTypography.current.liveLabel,
            ) {
                LiveDot()
            }
        }

        // Eyebrow category / "Last updated" timestamp.
        ArticleCategoryText(
            category = header.category ?: header.tags?.firstOrNull()?.title,
            time = lastUpdatedDisplayDate?.let { stringResource(R.string.last_updated, it) },
        )

        // Large headline.
        ArticleHeadlineText(
            headline = header.title,
            color = LocalFoxColors.current.headlineTextColor,
        )

        // Description/summary copy.
        header.description
            ?.takeIf(String::isNotBlank)
            ?.let { description ->
                Text(
                    text = description,
                    color = LocalFoxColors.current.bodyTextColor,
                    style = LocalFoxTypography.current.articleDescription,
                )
            }

        // Author / byline row.
        ArticleByLine(
            modifier = null,
            authors = header.authors,
            publicationDate = formatter.getArticleTimestamp(header.publicationDate),
        )

        // Lead media.
        if (header.thumbnailUrl.isNotBlank()) {
            // BoxWithConstraints provides the available width so the 16:9
            // height is known before layout.
            BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                // The height is derived from the measured width at a 16:9 ratio. For example, a
                // maxWidth of 360dp gives 360 × 0.5625 = 202.5dp, so the media reserves its space
                // before any image loads.
                ScrollReel(
                    thumbnailUrl = header.thumbnailUrl,
                    treatmentType = header.treatment,
                    videoUrl = header.videoUrl,
                    showScrollOffButton = true,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(maxWidth * (9f / 16f))
                )
            }
        }
    }
}
