/*
 * Renders the reaction bar under a comment. ReactionsCollection reads the comment's reaction
 * counts and the user's own reactions, both keyed by comment id, then filters, sorts and reorders
 * them and lays them out as pills in a wrapping row. The row also holds an overflow toggle, a plus
 * button and optional trailing content. Each ReactionPill looks up its icon in the shared
 * "reactionManifest" object and toggles the user's reaction through a ReactionViewModel keyed by
 * comment id. Colours, shapes and sizes throughout branch on whether UIConfig.style is FOX_SPORTS.
 */
package com.hedgehog.commentssdk.ui.comments_tree.bottom_row.window_picker

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ripple
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.data.domain.ContentInteractions
import com.hedgehog.commentssdk.data.domain.ReactionManifest
import com.hedgehog.commentssdk.data.domain.ReactionMetric
import com.hedgehog.commentssdk.data.domain.SdkStyle
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.EmojiImage
import com.hedgehog.commentssdk.ui.theme.RobotoFamily
import com.hedgehog.commentssdk.ui.theme.UIConfig
import com.hedgehog.commentssdk.ui.theme.proximaRegular
import com.hedgehog.commentssdk.utils.humanReadableShort
import com.hedgehog.commentssdk.view_models.ReactionViewModel
import com.hedgehog.commentssdk.view_models.core.rememberObjectState
import kotlinx.coroutines.launch
import com.hedgehog.commentssdk.data.object_manager.ObjectManagerChangesNotifier

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ReactionsCollection(
    commentId: String,
    onPlusClick: () -> Unit,
    trailingContent: (@Composable () -> Unit)?
) {
    // Expansion is local remembered state, so it survives recomposition but starts collapsed again
    // whenever this composable re-enters composition.
    var isExpanded by remember { mutableStateOf(false) }
    val isSports = UIConfig.style == SdkStyle.FOX_SPORTS

    val metrics: ReactionMetric? = rememberObjectState(
        ObjectManagerChangesNotifier.objectForIdListenable<ReactionMetric>(commentId),
        commentId
    )

    val interactions: ContentInteractions? = rememberObjectState(
        ObjectManagerChangesNotifier.objectForIdListenable<ContentInteractions>(commentId),
        commentId
    )

    // Only reactions with a positive count survive, sorted highest first; e.g. {a=3, b=0, c=7}
    // becomes [c=7, a=3]. A null metric or null map yields an empty list, which later switches the
    // plus button to its no-reactions form.
    val allReactions = metrics?.reactions
        ?.filterValues { it > 0 }
        ?.entries
        ?.sortedByDescending { it.value }
        ?: emptyList()

    val userReactedIds = interactions?.userReactionsOnContent?.toSet() ?: emptySet()
    // The user's own reactions are moved to the front, each group keeping its count order; e.g.
    // [c=7, a=3, d=1] with the user on d gives [d=1, c=7, a=3]. Because this runs before the limit
    // of four, the user's picks stay visible when collapsed as long as there are at most four of
    // them.
    val reactions = if (userReactedIds.isEmpty()) {
        allReactions
    } else {
        allReactions.filter { userReactedIds.contains(it.key) } + allReactions.filterNot { userReactedIds.contains(it.key) }
    }

    // Show all if expanded, otherwise limit to 4
    val visibleReactions = if (isExpanded) reactions else reactions.take(4)
    // This is computed from the full list whatever the expansion state, so it is zero or negative
    // with four or fewer reactions; it is only ever tested with > 0. With 6 reactions it is 2,
    // shown as "+2" collapsed and "-2" expanded.
    val hiddenCount = reactions.size - 4
    // These ids only feed the overflow pill's highlight, so a user pick ranked fifth or lower
    // still marks "+N" as selected.
    val hiddenReactionIds = if (hiddenCount > 0) reactions.drop(4).map { it.key }.toSet() else emptySet()

    // Check if any hidden reaction is selected by the user
    val isHiddenOneSelected = hiddenReactionIds.any { userReactedIds.contains(it) }

    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        visibleReactions.forEach { reaction ->
            ReactionPill(reaction.key, commentId = commentId, count = reaction.value)
        }

        // The overflow pill stays in the row while expanded, where it serves as the collapse
        // toggle.
        if (hiddenCount > 0) {
            OverflowReactionPill(hiddenCount, isHiddenOneSelected, isExpanded) {
                isExpanded = !isExpanded
            }
        }

        // Plus button logic
        if (isSports && reactions.isNotEmpty() && userReactedIds.isEmpty()) {
            // In the sports style, when others have reacted but the user has not, the plus button
            // is drawn in its has-reactions form with the hint beside it.
            Row(verticalAlignment = Alignment.CenterVertically) {
                ReactionPlusButton(onClick = onPlusClick, hasReactions = false)
                ShareYourViewHint()
            }
        } else {
            // hasReactions is passed as true only when the list is empty.
            ReactionPlusButton(onClick = onPlusClick, hasReactions = reactions.isEmpty())
        }

        // Placing trailing content inside the FlowRow lets it wrap along with the pills.
        trailingContent?.invoke()
    }
}

@Composable
fun OverflowReactionPill(
    count: Int,
    isSelected: Boolean,
    isExpanded: Boolean,
    onClick: () -> Unit
) {
    val isSports = UIConfig.style == SdkStyle.FOX_SPORTS

    // In each of these colour choices, user selection takes priority over style; the sports style
    // reuses the add button's colours for the "+N" pill.
    val backgroundColor = when {
        isSelected -> Colors.pillBackgroundSelected
        isSports -> Colors.reactionAddBackground // Use add button background for +
        else -> Colors.primaryBackground
    }
    
    val textColor = when {
        isSelected -> Colors.pillSelectedText
        isSports -> Colors.reactionAddContent
        else -> Colors.subtext
    }

    val borderColor = when {
        isSelected -> Color.Transparent
        isSports -> Color.Transparent
        else -> Colors.interface25
    }

    // The sign flips with expansion, showing "-N" when tapping would hide N reactions and "+N"
    // when it would show them.
    val label = when {
        isExpanded -> "-${count}"
        else -> "+${count}"
    }

    // Shape, height and padding match ReactionPill so both kinds of pill line up in the same row.
    val shape = if (isSports) CircleShape else RoundedCornerShape(13.dp)
    val height = if (isSports) 24.dp else 26.dp

    Box(
        modifier = Modifier
            .height(height)
            .clip(shape)
            .background(backgroundColor)
            .border(1.dp, borderColor, shape)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = true),
                onClick = onClick
            )
            .padding(horizontal = if (isSports) 6.dp else 8.dp, vertical = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.proximaRegular.copy(fontSize = 10.sp),
            color = textColor
        )
    }
}

@Composable
fun ReactionPill(reactionId: String, commentId: String, count: Int, model: ReactionViewModel = viewModel(key = "ReactionViewModel-$commentId")) {
    val scope = rememberCoroutineScope()
    
    val reactionManifest: ReactionManifest? = rememberObjectState(
        ObjectManagerChangesNotifier.objectForIdListenable<ReactionManifest>("reactionManifest"),
        "reactionManifest"
    )

    val manifest = reactionManifest ?: return

    val interactions: ContentInteractions? = rememberObjectState(
        ObjectManagerChangesNotifier.objectForIdListenable<ContentInteractions>(commentId),
        commentId
    )

    val reaction = manifest.getReactionById(reactionId) ?: return
    // A null interactions object or a null list counts as not selected.
    val isUserSelected = interactions?.userReactionsOnContent?.contains(reactionId) == true

    val isSports = UIConfig.style == SdkStyle.FOX_SPORTS

    val background = when {
        isUserSelected -> Colors.pillBackgroundSelected
        isSports -> Colors.reactionPillBackground
        else -> Colors.primaryBackground
    }
    
    val textColor = when {
        isUserSelected -> Colors.pillSelectedText
        isSports -> Colors.reactionPillText
        else -> Colors.subtext
    }
    
    val borderColor = when {
        isUserSelected -> Color.Transparent
        isSports -> Color.Transparent
        else -> Colors.interface25
    }

    val shape = if (isSports) CircleShape else RoundedCornerShape(13.dp)
    val height = if (isSports) 24.dp else 26.dp

    Box(
        modifier = Modifier
            .height(height)
            .clip(shape)
            .background(background)
            .border(1.dp, borderColor, shape)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = true),
                onClick = {
                    // Toggle the user's reaction on this comment
                    scope.launch {
                        // The selection state is captured when the pill was composed, so the
                        // toggle acts on what the user saw at the time of the tap.
                        model.toggleReaction(commentId, reactionId, isUserSelected)
                    }
                }
            )
            .padding(horizontal = if (isSports) 6.dp else 8.dp, vertical = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Reaction icon
            EmojiImage(
                assetUrl = reaction.asset
            )

            // When the manifest hides counts, both the spacer and the number are skipped, leaving
            // only the icon.
            if (!reaction.hideReactionCount) {
                Spacer(modifier = Modifier.width(if (isSports) 3.dp else 6.dp))

                Text(
                    humanReadableShort(count),
                    style = MaterialTheme.typography.proximaRegular.copy(fontSize = 10.sp),
                    color = textColor
                )
            }
        }
    }
}

@Composable
fun ShareYourViewHint() {
    val hintColor = Colors.reactionHintBackground
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Left triangle
        Canvas(modifier = Modifier.size(8.dp, 8.dp)) {
            // The points run from top right to middle left to bottom right, giving a triangle that
            // points left toward the plus button.
            val path = Path().apply {
                moveTo(size.width, 0f)
                lineTo(0f, size.height / 2f)
                lineTo(size.width, size.height)
                close()
            }
            drawPath(path, hintColor)
        }
        
        // The label background uses the same hintColor as the triangle, so the two read as one
        // pointed bubble.
        Text(
            text = stringResource(R.string.share_your_view),
            modifier = Modifier
                .background(hintColor, shape = RoundedCornerShape(2.dp))
                .padding(horizontal = 6.dp, vertical = 2.dp),
            color = Colors.reactionHintText,
            fontSize = 12.sp,
            fontWeight = FontWeight.Black, // 900 weight
            fontFamily = RobotoFamily,
            maxLines = 1
        )
    }
}
