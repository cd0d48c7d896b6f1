/*
 * Lays out one clickable pill per reaction in the enclosing flow row. Selection comes from
 * selectedIds and counts come from metric. A tap is sent to ReactionViewModel according to the
 * selection state and the reaction style. The pill's picture switches between selected and
 * unselected, light and dark assets. Counts are shortened by humanReadableShort and hidden when
 * they are zero or the reaction hides its count.
 */
package com.hedgehog.commentssdk

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.hedgehog.commentssdk.data.domain.ReactStyle
import com.hedgehog.commentssdk.data.domain.ReactionItems
import com.hedgehog.commentssdk.data.domain.ReactionMetric
import com.hedgehog.commentssdk.data.domain.ReactionSizeConfig
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.EmojiImage
import com.hedgehog.commentssdk.ui.theme.proximaRegular
import com.hedgehog.commentssdk.utils.humanReadableShort
import com.hedgehog.commentssdk.view_models.ReactionViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * One pill per reaction: its picture and count, selected ones highlighted. A tap removes the
 * user's reaction, or adds it; with one reaction per user ([ReactStyle.SINGLE]) it replaces the
 * user's other one. [trailingContent] follows the pills.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowScope.SingleReactionsRowItems(
    reactions: List<ReactionItems>,
    trailingContent: @Composable () -> Unit,
    selectedIds: Set<String>,
    metric: ReactionMetric?,
    darkTheme: Boolean,
    reactStyle: ReactStyle,
    reactionViewModel: ReactionViewModel,
    postId: String,
    scope: CoroutineScope,
    source: String,
    sizeConfig: ReactionSizeConfig,
) {
    reactions.forEach { reaction ->
        val selected = reaction.id in selectedIds
        // A reaction missing from the metric, or a null metric, counts as 0.
        val count = metric?.reactions?.get(reaction.id) ?: 0
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(13.dp))
                .background(if (selected) Colors.pillBackgroundSelected else Colors.pillBackground)
                .clickable {
                    // Order matters. A selected pill always deletes, even in SINGLE style. Only
                    // after that does SINGLE swap out the first selected id: with {like} selected,
                    // a tap on love swaps like for love. Otherwise the reaction is added alongside
                    // any others.
                    when {
                        selected -> reactionViewModel.deleteReaction(postId, reaction.id)
                        reactStyle == ReactStyle.SINGLE && selectedIds.isNotEmpty() ->
                            reactionViewModel.swapReaction(postId, selectedIds.first(), reaction.id)
                        else -> reactionViewModel.setReaction(postId, reaction.id)
                    }
                }
                .padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Four assets: selected or not, in dark or light theme. Light selected uses
            // selectedAssetResolved.
            val asset = if (selected) {
                if (darkTheme) reaction.selectedDarkModeAsset else reaction.selectedAssetResolved
            } else {
                if (darkTheme) reaction.darkModeAsset else reaction.asset
            }
            // Uses 16dp when the size config gives no emoji size.
            EmojiImage(assetUrl = asset, size = sizeConfig.emojiSize ?: 16.dp)
            if (count > 0 && !reaction.hideReactionCount) {
                Text(
                    text = humanReadableShort(count),
                    modifier = Modifier.padding(start = 4.dp),
                    color = if (selected) Colors.pillSelectedText else Colors.subtext,
                    style = MaterialTheme.typography.proximaRegular,
                )
            }
        }
    }
    // Drawn once, after all the pills, even when reactions is empty.
    trailingContent()
}
