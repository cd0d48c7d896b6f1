/*
 * Shows text cut to a fixed number of lines with a styled "see more" suffix, and switches to full
 * length with "see less" when tapped. BoxWithConstraints supplies the width. The unstyled text is
 * measured once with the line cap, to learn whether it overflows, and once without it, to count
 * all its lines. A saved boolean picks a target line count that an animated integer follows, and
 * no label is shown while that animation runs. When collapsed, a loop shortens the text one
 * character at a time until the text plus the suffix fits within the cap.
 */
package com.hedgehog.commentssdk.ui.text

import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Constraints
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.ui.theme.Colors

/**
 * Offsets found in text are used to cut styledText, clamped to styledText's own length, so the
 * shown spans follow the plain text's cut points.
 */
@Composable
public fun ExpandableText(
    text: String,
    modifier: Modifier = Modifier,
    styledText: AnnotatedString? = null,
    maxLinesWhenCollapsed: Int = 4,
    showMoreLabel: String = stringResource(R.string.see_more),
    showLessLabel: String = stringResource(R.string.see_less),
    textStyle: TextStyle,
    linkStyle: SpanStyle = SpanStyle(
        color = Colors.expandableTextLink,
        fontWeight = FontWeight.Black,
    ),
    animationDurationMs: Int = 300,
    inlineContent: Map<String, InlineTextContent> = emptyMap(),
) {
    val displayText = styledText ?: AnnotatedString(text)
    // The link style is layered over the body style turned into a span, so the label keeps the
    // body's font size and family unless linkStyle sets them.
    val linkCorrectStyle = textStyle.toSpanStyle().merge(linkStyle)
    // rememberSaveable keeps the expanded flag across configuration changes.
    var expanded by rememberSaveable { mutableStateOf(false) }
    val measurer = rememberTextMeasurer()

    BoxWithConstraints(modifier = modifier) {
        // px
        val availableWidthPx = with(LocalDensity.current) { maxWidth.toPx() }.toInt()
        // With no width to measure against, plain ellipsized text capped at maxLinesWhenCollapsed
        // is shown and there is no toggle.
        if (availableWidthPx <= 0) {
            Text(
                text = displayText,
                overflow = TextOverflow.Ellipsis,
                maxLines = maxLinesWhenCollapsed,
                inlineContent = inlineContent,
                style = textStyle,
            )
            return@BoxWithConstraints
        }

        // The measurements below use text without styledText's spans or inline content.
        val plainText = AnnotatedString(text)

        val collapsedResult = measurer.measure(
            text = plainText,
            style = textStyle,
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLinesWhenCollapsed,
            constraints = Constraints(maxWidth = availableWidthPx),
        )
        // True when the text needs more than maxLinesWhenCollapsed lines at this width, and only
        // then does a toggle appear.
        val isExpandable = collapsedResult.hasVisualOverflow

        val totalLinesResult = measurer.measure(
            text = plainText,
            style = textStyle,
            constraints = Constraints(maxWidth = availableWidthPx),
        )
        // When expanded, the target is two lines above the measured count, for example 7 lines
        // give a cap of 9.
        val targetMaxLines = if (expanded && isExpandable) {
            totalLinesResult.multiParagraph.lineCount + 2
        } else {
            maxLinesWhenCollapsed
        }

        // maxLines moves between the two targets over animationDurationMs, one whole line at a
        // time.
        val animatedMaxLines by animateIntAsState(
            targetValue = targetMaxLines,
            animationSpec = tween(durationMillis = animationDurationMs),
            label = "maxLinesAnimation"
        )

        // If a width change makes the text fit, expanded is reset so that a later narrowing starts
        // collapsed.
        LaunchedEffect(isExpandable) {
            if (!isExpandable && expanded) {
                expanded = false
            }
        }

        // This stays true for the whole animation in either direction, and it hides both labels
        // until the animation settles.
        val isCurrentlyExpanding = animatedMaxLines != targetMaxLines

        // indication = null removes the ripple, and the semantics block merges the content into
        // one accessibility node.
        val clickableModifier = if (isExpandable) {
            Modifier
                .semantics(mergeDescendants = true) {}
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { expanded = !expanded }
                )
        } else Modifier

        Box(modifier = clickableModifier, contentAlignment = Alignment.TopStart) {
            when {
                !isExpandable -> Text(
                    text = displayText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = animatedMaxLines,
                    inlineContent = inlineContent,
                    style = textStyle,
                )

                // This branch is collapsed and settled, so the "see more" suffix must be fitted.
                !expanded && !isCurrentlyExpanding -> {
                    val textWithEllipsis = collapsedResult.multiParagraph
                    // The index is clamped into 0 until lineCount - 1. For example, a cap of 4 on
                    // text measured at 4 lines gives index 3.
                    val lastVisibleLine = (maxLinesWhenCollapsed - 1)
                        .coerceAtMost(textWithEllipsis.lineCount - 1)
                        .coerceAtLeast(0)

                    // visibleEnd = true returns where the shown characters of that line end, and
                    // the search starts from there.
                    var endOffset = textWithEllipsis.getLineEnd(
                        lineIndex = lastVisibleLine,
                        visibleEnd = true,
                    )

                    val suffixAnnotated = buildAnnotatedString {
                        append("... ")
                        withStyle(linkCorrectStyle) { append(showMoreLabel) }
                    }

                    var finalAnnotated: AnnotatedString? = null
                    // Each pass trims trailing whitespace from the prefix, appends "... " plus the
                    // label, and measures the result with Clip. The first fit wins, and each
                    // character removed costs one full measure.
                    while (endOffset > 0) {
                        val slicedPlain = text.substring(0, endOffset).trimEnd()
                        // styledText is cut to the plain slice's length, so its spans carry into
                        // the shortened text.
                        val slicedAnnotated =
                            styledText?.subSequence(
                                0,
                                minOf(slicedPlain.length, styledText.text.length),
                            )
                                ?: AnnotatedString(slicedPlain)
                        val withEllipsis = buildAnnotatedString {
                            append(slicedAnnotated)
                            append(suffixAnnotated)
                        }

                        val check = measurer.measure(
                            text = withEllipsis,
                            style = textStyle,
                            overflow = TextOverflow.Clip,
                            maxLines = maxLinesWhenCollapsed,
                            constraints = Constraints(maxWidth = availableWidthPx),
                        )
                        if (!check.hasVisualOverflow) {
                            finalAnnotated = withEllipsis
                            break
                        }
                        endOffset--
                    }

                    // This is null only when endOffset reached 0 without a fit, for example when
                    // the suffix alone overflows. Then the text is shown with the built-in
                    // ellipsis and no label.
                    if (finalAnnotated != null) {
                        Text(
                            text = finalAnnotated,
                            overflow = TextOverflow.Clip,
                            maxLines = animatedMaxLines,
                            inlineContent = inlineContent,
                            style = textStyle,
                        )
                    } else {
                        Text(
                            text = displayText,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = animatedMaxLines,
                            inlineContent = inlineContent,
                            style = textStyle,
                        )
                    }
                }

                else -> {
                    // This branch covers the expanded state and animation in either direction.
                    // Trailing whitespace is trimmed so the label follows the last visible
                    // character.
                    val full = text.trimEnd()
                    val fullAnnotated =
                        styledText?.subSequence(
                            0,
                            minOf(full.length, styledText.text.length),
                        )
                            ?: AnnotatedString(full)

                    val annotated = buildAnnotatedString {
                        append(fullAnnotated)
                        // The two spaces and the "see less" label appear only when fully expanded
                        // and settled.
                        if (expanded && !isCurrentlyExpanding) {
                            append("  ")
                            withStyle(linkCorrectStyle) { append(showLessLabel) }
                        }
                    }
                    Text(
                        text = annotated,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = if (expanded && !isCurrentlyExpanding) Int.MAX_VALUE else animatedMaxLines,
                        inlineContent = inlineContent,
                        style = textStyle,
                    )
                }
            }
        }
    }
}
