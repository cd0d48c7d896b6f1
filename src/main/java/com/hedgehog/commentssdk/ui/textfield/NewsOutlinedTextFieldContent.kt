/*
 * Lays out the inside of an outlined text field: the editable text with an optional placeholder
 * over it, an animated character counter, an optional bottom slot, an optional trailing slot at
 * the row end, and an optional overlay that catches taps. Focus and placeholder alpha come in from
 * the caller as state holders, so changes to them recompose this content. Long text scrolls inside
 * the field only when something sits below it, and a launched effect then keeps the view pinned to
 * the bottom as the selection changes.
 */
package com.hedgehog.commentssdk.ui.textfield

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.paragraph14
import com.hedgehog.commentssdk.ui.theme.subtext12
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
internal fun NewsOutlinedTextFieldContent(
    minHeight: Dp,
    verticalPadding: Dp,
    horizontalPadding: Dp,
    trailing: @Composable (() -> Unit)?,
    value: TextFieldValue,
    bottom: @Composable (() -> Unit)?,
    characterLimit: Int?,
    onTextFieldTap: (() -> Unit)?,
    isFocused: MutableState<Boolean>,
    placeholder: String,
    placeholderAlpha: State<Float>,
    innerTextField: @Composable () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = minHeight)
            .padding(vertical = verticalPadding),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterStart)
                .padding(horizontalPadding),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight of 1 gives the text area all row width left after the trailing slot,
            // which keeps its own natural width.
            Box(modifier = Modifier.weight(1f).padding(start = 8.dp, end = 18.dp)) {
                val scrollState = rememberScrollState()
                val coroutineScope = rememberCoroutineScope()
                // The threshold counts characters, not lines. For example, 101 characters with a
                // bottom slot enables scrolling, while 100 characters never does.
                val needsScroll = value.text.length > 100
                val showCharacterLimit = characterLimit != null && isFocused.value

                // Long text scrolls only when something is shown below the field
                val shouldEnableScroll = needsScroll && (bottom != null || showCharacterLimit)

                // Keying on selection.end restarts the effect on each cursor move, and on each
                // change of the scroll flag, so the collect body runs again after every edit.
                LaunchedEffect(value.selection.end, shouldEnableScroll) {
                    snapshotFlow { value.selection }
                        .collect {
                            // A maxValue above zero means the content is taller than the visible
                            // area, so there is somewhere to scroll to.
                            if (shouldEnableScroll && scrollState.maxValue > 0) {
                                coroutineScope.launch {
                                    scrollState.scrollTo(scrollState.maxValue)
                                }

                                // After 100 ms maxValue is read again, so the view also reaches
                                // the bottom if the content height changed after the first scroll.
                                delay(100)
                                scrollState.scrollTo(scrollState.maxValue)
                            }
                        }
                }
                // Without scrolling the column simply grows with its content up to whatever height
                // the parent allows.
                Column(
                    modifier = (if (shouldEnableScroll)
                        Modifier.verticalScroll(scrollState)
                    else
                        Modifier)
                ) {
                    Box {
                        innerTextField()
                        // The placeholder is drawn over the inner field in the same Box, only
                        // while the text is empty and the placeholder has visible characters.
                        if (placeholder.isNotBlank() && value.text.isEmpty()) {
                            Text(
                                modifier = Modifier
                                    .align(Alignment.CenterStart)
                                    .alpha(placeholderAlpha.value),
                                text = placeholder,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MaterialTheme.typography.paragraph14.copy(color = Colors.subtext)
                            )
                        }
                    }

                    // The condition matches showCharacterLimit. The counter fades and expands in
                    // over 300 ms and collapses the same way when focus is lost.
                    AnimatedVisibility(
                        visible = (characterLimit != null) && isFocused.value,
                        enter = fadeIn(animationSpec = tween(300)) + expandVertically(
                            animationSpec = tween(300)
                        ),
                        exit = fadeOut(animationSpec = tween(300)) + shrinkVertically(
                            animationSpec = tween(300)
                        )
                    ) {
                        // For example, 205 characters with a limit of 200 shows "205/200" in the
                        // warning colour, and exactly 200 stays in the subtext colour.
                        characterLimit?.let { limit ->
                            Text(
                                text = "${value.text.length}/$limit",
                                style = MaterialTheme.typography.subtext12.copy(
                                    color = if (value.text.length > limit) Colors.warning else Colors.subtext
                                )
                            )
                        }
                    }

                    // The bottom slot is inside the scrollable column, so it scrolls together with
                    // the text.
                    bottom?.invoke()
                }

                // Transparent overlay that takes taps over the text area
                onTextFieldTap?.let {
                    // Passing a null indication means a tap shows no ripple.
                    val interactionSource = remember { MutableInteractionSource() }
                    // matchParentSize covers the whole weighted text area, and zIndex 1 places the
                    // overlay above the text content so it receives pointer input first.
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .zIndex(1f)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = { it() }
                            )
                    )
                }
            }

            trailing?.invoke()
        }
    }
}
