/*
 * Composable helpers for the comments UI: a character counter under a text field, list footers, a
 * reaction sheet wrapper and a dropdown item that closes its menu. Each footer shows a shimmer
 * placeholder while its loading state is true and otherwise a view-more button whose click calls
 * expandAll on the given view model. Click lambdas come from private factories and are wrapped in
 * remember keyed on the view model or callback, so a new lambda is built only when that key
 * changes. The dropdown item shares the caller's expanded state and sets it to false after each
 * click.
 */
package com.hedgehog.commentssdk.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.hedgehog.commentssdk.ui.reaction.ReactionPopupSheet
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.view_models.comments.tree.TreeTopicsViewModel
import com.hedgehog.commentssdk.view_models.comments.vod.VodNestedCommentsViewModel
import com.hedgehog.commentssdk.view_models.comments.vod.VodTopicsViewModel

@Composable
internal fun TextFieldLimitFooter(
    value: TextFieldValue,
    maxCharacters: Int?,
) {
    // When no limit is given the counter is not drawn at all, not even an empty row.
    if (maxCharacters != null) {
        Row(
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(top = 4.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The check is strict, so with a limit of 280 a length of 280 keeps the subtext colour
            // and 281 turns red. Length counts UTF-16 units of the String, not visible characters.
            val overLimit = value.text.length > maxCharacters
            Text(
                text = "${value.text.length} / $maxCharacters",
                style = MaterialTheme.typography.bodySmall.copy(
                    color = if (overLimit) Colors.accentRed else Colors.subtext,
                ),
            )
        }
    }
}

@Composable
internal fun VodTopicsListFooter(
    commentsVm: VodTopicsViewModel,
    isLoading: State<Boolean>,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(16.dp))
        SecondaryHorizontalDivider()
        Spacer(modifier = Modifier.height(16.dp))
        // Reading the State value here makes this footer recompose when the flag flips, swapping
        // shimmer and button.
        if (isLoading.value) {
            CommentShimmer(Modifier.padding(horizontal = 16.dp))
        } else {
            ViewMoreCommentsButton(remember(commentsVm) { viewMoreAction(commentsVm) })
        }
    }
}

@Composable
internal fun VodNestedCommentsListFooter(
    repliesVm: VodNestedCommentsViewModel,
    isLoading: State<Boolean>,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(16.dp))
        // Unlike the topic footers, the nested replies footer has no divider, only the top
        // spacing.
        if (isLoading.value) {
            CommentShimmer(Modifier.padding(horizontal = 16.dp))
        } else {
            ViewMoreCommentsButton(remember(repliesVm) { viewMoreAction(repliesVm) })
        }
    }
}

@Composable
internal fun TreeTopicsListFooter(
    repliesVm: TreeTopicsViewModel,
    isLoading: State<Boolean>,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(16.dp))
        SecondaryHorizontalDivider()
        Spacer(modifier = Modifier.height(16.dp))
        if (isLoading.value) {
            CommentShimmer(Modifier.padding(horizontal = 16.dp))
        } else {
            // The lambda comes from the tree factory because TreeTopicsViewModel is a separate
            // type from the two Vod overloads.
            ViewMoreCommentsButton(remember(repliesVm) { viewMoreTreeAction(repliesVm) }, false)
        }
    }
}

@Composable
internal fun ReactionPopupSheetContent(
    postId: String,
    onReactionSelected: (String) -> Unit,
) {
    ReactionPopupSheet(postId, onReactionSelected = onReactionSelected)
    // Adds 16dp of space below the sheet content.
    Spacer(Modifier.height(16.dp))
}

@Composable
internal fun SdkDropdownMenuItem(
    text: @Composable () -> Unit,
    onClick: () -> Unit,
    expanded: MutableState<Boolean>,
) {
    DropdownMenuItem(
        text = text,
        onClick = remember(onClick) {
            // The remember key is onClick only, so the same expanded state object stays captured
            // while onClick is unchanged.
            expandableTextAction(onClick, expanded)
        },
    )
}

/**
 * This factory and the next one are overloads, and the compiler picks one by the view model's
 * type.
 */
private fun viewMoreAction(
    commentsVm: VodTopicsViewModel,
): () -> Unit {
    return {
        commentsVm.expandAll()
    }
}

private fun viewMoreAction(
    repliesVm: VodNestedCommentsViewModel,
): () -> Unit {
    return {
        repliesVm.expandAll()
    }
}

private fun viewMoreTreeAction(
    repliesVm: TreeTopicsViewModel,
): () -> Unit {
    return {
        repliesVm.expandAll()
    }
}

private fun expandableTextAction(
    onClick: () -> Unit,
    expanded: MutableState<Boolean>,
): () -> Unit {
    return {
        onClick()
        // Runs only after onClick returns, so if onClick throws, the menu stays open.
        expanded.value = false
    }
}
