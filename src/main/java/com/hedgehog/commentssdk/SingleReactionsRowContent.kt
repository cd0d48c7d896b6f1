/*
 * Picks which reactions a post shows and lays them out in a wrapping row with 8 dp horizontal and
 * 4 dp vertical gaps. Reaction metrics and the user's own interactions are observed per post id
 * from the object manager, so changes there recompose the row. The reaction list is recomputed
 * only when the manifest, category or showAllPacks flag changes. The user's selections are then
 * limited to ids in that list before the items composable draws them.
 */
package com.hedgehog.commentssdk

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.hedgehog.commentssdk.data.domain.ContentInteractions
import com.hedgehog.commentssdk.data.domain.ReactStyle
import com.hedgehog.commentssdk.data.domain.ReactionItems
import com.hedgehog.commentssdk.data.domain.ReactionManifest
import com.hedgehog.commentssdk.data.domain.ReactionMetric
import com.hedgehog.commentssdk.data.domain.ReactionPacks
import com.hedgehog.commentssdk.data.domain.ReactionSizeConfig
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.view_models.ReactionViewModel
import kotlinx.coroutines.CoroutineScope
import com.hedgehog.commentssdk.data.object_manager.ObjectManagerChangesNotifier
import com.hedgehog.commentssdk.view_models.core.rememberObjectState


@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SingleReactionsRowContent(
    resolvedManifest: ReactionManifest,
    postId: String,
    category: String?,
    showAllPacks: Boolean,
    modifier: Modifier,
    trailingContent: @Composable () -> Unit,
    reactStyle: ReactStyle,
    reactionViewModel: ReactionViewModel,
    scope: CoroutineScope,
    source: String,
    sizeConfig: ReactionSizeConfig,
) {
    val metric = rememberObjectState(
        ObjectManagerChangesNotifier.objectForIdListenable<ReactionMetric>(postId),
        postId
    )
    val interactions = rememberObjectState(
        ObjectManagerChangesNotifier.objectForIdListenable<ContentInteractions>(postId),
        postId
    )

    // With showAllPacks, a category matching any pack selects that pack; otherwise, including for
    // an unknown category, every reaction is shown. Without it, only enabled packs and reactions
    // count, and the fallback pack is the enabled one with the lowest order, with ties broken by
    // category name. If no enabled pack exists, all enabled reactions are used.
    val reactions: List<ReactionItems> = remember(resolvedManifest, category, showAllPacks) {
        if (showAllPacks) {
            if (!category.isNullOrBlank()) {
                val pack = resolvedManifest.packs.firstOrNull { it.category == category }
                if (pack != null) resolvedManifest.reactionsForPack(pack) else resolvedManifest.reactionsItems
            } else {
                resolvedManifest.reactionsItems
            }
        } else if (!category.isNullOrBlank()) {
            // An unknown category falls back to the first enabled pack
            val pack = resolvedManifest.packsEnabled.firstOrNull { it.category == category }
                ?: resolvedManifest.packsEnabled
                    .sortedWith(compareBy<ReactionPacks>({ it.order }, { it.category }))
                    .firstOrNull()
            if (pack != null) resolvedManifest.reactionsForPack(pack) else resolvedManifest.reactionsEnabled
        } else {
            resolvedManifest.reactionsEnabled
        }
    }
    val availableIds = remember(reactions) { reactions.map { it.id }.toSet() }
    // Selections are intersected with the shown ids, so a reaction the user made from a pack not
    // displayed here is not marked. A missing interactions object gives an empty selection.
    val selectedIds = (interactions?.userReactionsOnContent?.toSet() ?: emptySet()) intersect availableIds
    val darkTheme = Colors.isDarkTheme()

    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        SingleReactionsRowItems(
            reactions,
            trailingContent,
            selectedIds,
            metric,
            darkTheme,
            reactStyle,
            reactionViewModel,
            postId,
            scope,
            source,
            sizeConfig
        )
    }
}
