/*
 * Shows the reactions from the stored reaction manifest as a wrapping grid, each with an emoji
 * over its label. A tap reports the reaction's id. When UIConfig sets a category filter and an
 * enabled pack has that category, only that pack's reactions appear.
 */
package com.hedgehog.commentssdk.ui.reaction

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.hedgehog.commentssdk.data.domain.ReactionManifest
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.EmojiImage
import com.hedgehog.commentssdk.ui.theme.UIConfig
import com.hedgehog.commentssdk.ui.theme.paragraph12
import com.hedgehog.commentssdk.view_models.core.rememberObjectState

/** The reactions on offer for [postId], each with its label; tapping one hands its id on. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ReactionPopupSheet(postId: String, onReactionSelected: (String) -> Unit) {
    // Nothing is drawn until the object stored as "reactionManifest" is present.
    val manifest = rememberObjectState<ReactionManifest>("reactionManifest") ?: return
    val category = UIConfig.reactionTagCategoryFilter
    // The first enabled pack with the matching category wins. A null filter, or one that matches
    // no pack, falls back to every enabled reaction.
    val pack = category?.let { c -> manifest.packsEnabled.firstOrNull { it.category == c } }
    val reactions = if (pack != null) manifest.reactionsForPack(pack) else manifest.reactionsEnabled
    FlowRow(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Each tile's click area covers the 32 dp emoji, the label and 4 dp of padding. Tiles wrap
        // to new rows with 16 dp spacing both ways.
        reactions.forEach { reaction ->
            Column(
                modifier = Modifier.clickable { onReactionSelected(reaction.id) }.padding(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                EmojiImage(assetUrl = reaction.asset, size = 32.dp)
                Text(reaction.label, color = Colors.text, style = MaterialTheme.typography.paragraph12)
            }
        }
    }
}
