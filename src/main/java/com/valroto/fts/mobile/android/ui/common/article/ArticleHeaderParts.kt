/*
 * Text pieces for an article header: the category-and-time eyebrow, the headline and the byline.
 * Each reads the theme for colour and style. The two rows place their parts dimen8 apart and leave
 * out whichever parts are absent.
 */
package com.valroto.fts.mobile.android.ui.common.article

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.valroto.fts.mobile.android.ui.theme.LocalFoxColors
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.android.ui.theme.LocalFoxTypography

/**
 * An article's eyebrow: its category, then the time, each only when there is one.
 */
@Composable
fun ArticleCategoryText(category: String?, time: String?) {
    // With a blank or null category and a null time nothing is drawn, not even an empty row.
    if (category.isNullOrBlank() && time == null) return
    Row(horizontalArrangement = Arrangement.spacedBy(LocalFoxDimensions.current.dimen8)) {
        // A blank category is skipped, so " " with time "5m" shows only "5m". A real category is
        // upper-cased in the live badge colour.
        category?.takeIf { it.isNotBlank() }?.let {
            Text(text = it.uppercase(), color = LocalFoxColors.current.liveBadgeBackground, style = LocalFoxTypography.current.articleCategory)
        }
        time?.let { Text(text = it, color = LocalFoxColors.current.detailTextColor, style = LocalFoxTypography.current.detail1) }
    }
}

/**
 * Draws the headline in the header1 style, in the colour the caller passes.
 */
@Composable
fun ArticleHeadlineText(headline: String, color: Color) {
    Text(text = headline, color = color, style = LocalFoxTypography.current.header1)
}

/**
 * Who wrote the article and when it was published.
 */
@Composable
fun ArticleByLine(modifier: Modifier?, authors: List<String>, publicationDate: String) {
    // A null modifier falls back to a plain Modifier.
    Row(modifier ?: Modifier, horizontalArrangement = Arrangement.spacedBy(LocalFoxDimensions.current.dimen8)) {
        if (authors.isNotEmpty()) {
            // Authors are joined with commas, so ["A", "B"] reads "A, B". An empty list leaves
            // only the date.
            Text(text = authors.joinToString(", "), color = LocalFoxColors.current.headlineTextColor, style = LocalFoxTypography.current.detail1)
        }
        Text(text = publicationDate, color = LocalFoxColors.current.detailTextColor, style = LocalFoxTypography.current.detail1)
    }
}
