/*
 * Renders the empty state for a live blog: a divider followed by a centered "no updates yet"
 * message, stacked in a top-aligned, start-aligned Column. All spacing, colors and typography come
 * from the Fox theme composition locals, so it must be called inside a tree that provides them.
 */
package com.valroto.fts.mobile.android.ui.screens.liveblog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.valroto.fts.mobile.android.R
import com.valroto.fts.mobile.android.ui.theme.LocalFoxColors
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.android.ui.theme.LocalFoxTypography

/**
 * Empty-state view for a live blog with no visible entries.
 */
@Composable
fun LiveBlogEmptyEntriesView() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The divider is inset horizontally by the screen padding to line up with the page's
        // content, and its vertical padding adds the article spacing above and below it.
        HorizontalDivider(
            modifier = Modifier.padding(
                horizontal = LocalFoxDimensions.current.screenHorizontalPadding,
                vertical = LocalFoxDimensions.current.articleContentSpacing,
            ),
            color = LocalFoxColors.current.articleSummaryDividerColor,
        )
        // fillMaxWidth is needed for the centering: TextAlign.Center only centers within the
        // Text's own bounds, so without it the message would sit at the start edge under
        // Alignment.Start.
        Text(
            modifier = Modifier
                .padding(vertical = LocalFoxDimensions.current.dimen60)
                .fillMaxWidth(),
            text = stringResource(R.string.live_blog_no_updates_yet),
            color = LocalFoxColors.current.settingsItemNameTextColor,
            style = LocalFoxTypography.current.headline1,
            textAlign = TextAlign.Center,
        )
    }
}
