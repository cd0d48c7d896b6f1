/*
 * Shared building blocks for feed components: a frame that tags a component for tests and labels
 * it for accessibility, pill labels and badges coloured from the theme, and small text and button
 * pieces. The pills route through BaseComponentPill's padding and spacing. LiveVideoBadge instead
 * takes its shape and colour from the caller but repeats the same padding. Colours, sizes and text
 * styles come from the theme composition locals, so these pieces follow whichever theme values are
 * provided above them.
 */
package com.valroto.fts.mobile.android.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import com.valroto.fts.mobile.android.R
import com.valroto.fts.mobile.android.ui.theme.LocalFoxColors
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.android.ui.theme.LocalFoxShapes
import com.valroto.fts.mobile.android.ui.theme.LocalFoxTypography
import com.valroto.fts.mobile.android.ui.theme.white
import com.valroto.fts.mobile.network.deniro.model.TreatmentType

/**
 * A feed component's frame: its title and section header name it to accessibility services.
 */
@Composable
fun BaseComponent(
    title: String?,
    sectionHeaderText: String?,
    cardViewIdentifier: String,
    contentTestTag: String,
    content: @Composable () -> Unit,
) {
    // Null parts are dropped before joining. Title "Weather" with header "Local" gives "Weather,
    // Local", a null header gives "Weather", and both null give an empty description.
    val label = listOfNotNull(title, sectionHeaderText).joinToString(", ")
    // The outer column carries cardViewIdentifier and the inner box carries contentTestTag, so
    // tests can find the card and its content separately.
    Column(Modifier.fillMaxWidth().testTag(cardViewIdentifier).semantics { contentDescription = label }) {
        Box(Modifier.testTag(contentTestTag)) { content() }
    }
}

/**
 * A small rounded label, with optional content after its text (a live dot).
 */
@Composable
fun BaseComponentPill(
    backgroundColor: Color,
    textColor: Color,
    text: String,
    textStyle: TextStyle,
    trailingContent: (@Composable () -> Unit)? = null,
) {
    // Padding is dimen6 horizontally and dimen3 vertically, with dimen4 between the text and any
    // trailing content. The background uses the theme's small container shape.
    Row(
        Modifier
            .background(backgroundColor, LocalFoxShapes.current.smallContainer)
            .padding(horizontal = LocalFoxDimensions.current.dimen6, vertical = LocalFoxDimensions.current.dimen3),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(LocalFoxDimensions.current.dimen4),
    ) {
        Text(text = text, color = textColor, style = textStyle)
        // spacedBy adds space only between children, so when there is no trailing content no gap
        // follows the text.
        trailingContent?.invoke()
    }
}

/**
 * A story's treatment as a pill: breaking news and highlighted pills in the live colour.
 */
@Composable
fun ArticlePill(
    treatmentType: TreatmentType?,
    title: String,
    isHighlighted: Boolean = false,
    titleTextStyle: TextStyle = LocalFoxTypography.current.pillText,
    trailingContent: (@Composable () -> Unit)? = null,
) {
    val colors = LocalFoxColors.current
    // Highlighted pills and BREAKING treatments take the live badge colour. Any other treatment, a
    // null one included, takes the alternate colour. The text is always white.
    BaseComponentPill(
        backgroundColor = if (isHighlighted || treatmentType == TreatmentType.BREAKING) colors.liveBadgeBackground else colors.liveBadgeBackgroundAlt,
        textColor = white,
        text = title,
        textStyle = titleTextStyle,
        trailingContent = trailingContent,
    )
}

/**
 * Shows a shelf item's time in the detail style, and a null timestamp draws nothing.
 */
@Composable
fun ShelfItemTimestamp(timestamp: String?) {
    timestamp?.let {
        Text(text = it, color = LocalFoxColors.current.detailTextColor, style = LocalFoxTypography.current.detail1)
    }
}

/**
 * The floating comments count of an article; expanded, it names the comments too.
 */
@Composable
fun ArticleCommentButton(commentCount: String, modifier: Modifier, isExpanded: Boolean) {
    // The count arrives already formatted. "12" stays "12" when collapsed and becomes "12 "
    // followed by the comments string when expanded.
    val text = if (isExpanded) "$commentCount ${stringResource(R.string.comments)}" else commentCount
    // The caller's modifier comes first in the chain, so its size and placement apply outside the
    // circle background and the padding.
    Box(
        modifier
            .testTag("article_comment_button")
            .background(LocalFoxColors.current.liveBadgeBackgroundAlt, CircleShape)
            .padding(horizontal = LocalFoxDimensions.current.dimen16, vertical = LocalFoxDimensions.current.dimen8),
    ) {
        Text(text = text, color = white, style = LocalFoxTypography.current.normalMediumSize)
    }
}

/**
 * The "LIVE" pill over a live video, with a dot after its text when [showLiveDot].
 */
@Composable
fun LiveVideoBadge(modifier: Modifier, shape: Shape, showLiveDot: Boolean, textStyle: TextStyle, backgroundColor: Color) {
    Row(
        modifier.background(backgroundColor, shape).padding(horizontal = LocalFoxDimensions.current.dimen6, vertical = LocalFoxDimensions.current.dimen3),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(LocalFoxDimensions.current.dimen4),
    ) {
        Text(text = stringResource(R.string.live), color = white, style = textStyle)
        // The dot is a white circle dimen6 wide, placed after the text with the same dimen4 gap
        // the pills use.
        if (showLiveDot) Box(Modifier.size(LocalFoxDimensions.current.dimen6).background(white, CircleShape))
    }
}
