/*
 * Draws a comment's reaction row and its add button. The row waits for the cached reaction
 * manifest. It then hands everything to the shared row renderer, with a view model keyed by
 * comment id, so taps on pills and picks in the picker reach the same instance. The plus button
 * takes its shape and size from the SDK style and its border shade from whether reactions exist.
 */
package com.hedgehog.commentssdk.ui.comments_tree.bottom_row.window_picker

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.SingleReactionsRowContent
import com.hedgehog.commentssdk.data.domain.ReactStyle
import com.hedgehog.commentssdk.data.domain.ReactionManifest
import com.hedgehog.commentssdk.data.domain.ReactionSizeConfig
import com.hedgehog.commentssdk.data.domain.SdkStyle
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.UIConfig
import com.hedgehog.commentssdk.view_models.ReactionViewModel
import com.hedgehog.commentssdk.view_models.core.rememberObjectState

/** The reactions of one pack (or all enabled ones) in a row, each tapped on or off. */
@Composable
fun SingleReactionsRow(
    commentId: String,
    reactionTagCategoryFilter: String?,
    reactStyle: ReactStyle,
    onReactionClicked: ((String, String) -> Unit)?,
    trailingContent: @Composable () -> Unit = {},
) {
    // Nothing is drawn until the shared manifest has loaded.
    val manifest = rememberObjectState<ReactionManifest>("reactionManifest") ?: return
    // The "comment" source and a default size config set how the shared renderer treats this row.
    // The coroutine scope lives only while this composable stays in the composition.
    SingleReactionsRowContent(
        resolvedManifest = manifest,
        postId = commentId,
        category = reactionTagCategoryFilter,
        showAllPacks = false,
        modifier = Modifier,
        trailingContent = trailingContent,
        reactStyle = reactStyle,
        reactionViewModel = viewModel(key = "ReactionViewModel-$commentId"),
        scope = rememberCoroutineScope(),
        source = "comment",
        sizeConfig = ReactionSizeConfig(),
    )
}

/** "+": opens the reaction picker; drawn with a border when no reaction pill stands beside it. */
@Composable
fun ReactionPlusButton(onClick: () -> Unit, hasReactions: Boolean) {
    // The sports style draws a 24dp circle. Every other style draws a 26dp square with 13dp
    // corners, which is half its side, so it also looks fully round.
    val isSports = UIConfig.style == SdkStyle.FOX_SPORTS
    val shape = if (isSports) CircleShape else RoundedCornerShape(13.dp)
    // Clip comes before clickable, so the ripple stays inside the shape. The 5dp padding after
    // clickable shrinks only the icon and leaves the whole box tappable. hasReactions picks
    // interface25 over the fainter interface10 for the 1dp border.
    Box(
        modifier = Modifier
            .size(if (isSports) 24.dp else 26.dp)
            .clip(shape)
            .border(1.dp, if (hasReactions) Colors.interface25 else Colors.interface10, shape)
            .clickable(onClick = onClick)
            .padding(5.dp),
        contentAlignment = Alignment.Center,
    ) {
        Icon(painterResource(R.drawable.likeoutline), contentDescription = stringResource(R.string.add_reaction), tint = Colors.reactionAddContent)
    }
}
