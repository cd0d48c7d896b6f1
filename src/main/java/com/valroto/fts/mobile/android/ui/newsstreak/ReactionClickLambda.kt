/*
 * Handles a tap on a reaction item by deleting, swapping or setting the reaction through the view
 * model. The choice depends on whether the item is already selected and on whether the style
 * allows one reaction or several.
 */
package com.valroto.fts.mobile.android.ui.newsstreak

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import com.hedgehog.commentssdk.data.domain.ReactStyle
import com.hedgehog.commentssdk.data.domain.ReactionItems
import com.hedgehog.commentssdk.view_models.ReactionViewModel

/**
 * Click handler for a reaction item: removes the reaction when it is already
 * selected, otherwise sets it, swapping out the current one in single-reaction mode.
 */
class ReactionClickLambda(
    private val style: ReactStyle,
    private val model: ReactionViewModel,
    private val pageName: String,
    private val feedback: HapticFeedback,
    private val isSelected: Boolean,
    private val items: ReactionItems,
    private val pageType: String,
    private val selectedReactions: List<String>,
) : () -> Unit {
    override fun invoke() {
        val itemId = items.id
        val isSingle = style == ReactStyle.SINGLE
        // In single mode, taps are ignored while an earlier single-mode operation for this page is
        // still pending, so set, swap and delete calls do not overlap.
        if (isSingle && model.isSingleModeOperationPending(pageName)) {
            return
        }
        // The haptic pulse fires only for taps that go on to change a reaction.
        feedback.performHapticFeedback(HapticFeedbackType.LongPress)
        if (isSelected) {
            model.deleteReaction(pageName, items.id, pageType, isSingle)
        } else if (isSingle) {
            // The first selected id is treated as the user's current reaction. If there is one, it
            // is swapped for the tapped item; otherwise the tapped item is set.
            val currentReactionId = selectedReactions.firstOrNull()
            if (currentReactionId != null) {
                model.swapReaction(pageName, currentReactionId, itemId, pageType)
            } else {
                model.setReaction(pageName, itemId, pageType, isSingle)
            }
        } else {
            model.setReaction(pageName, itemId, pageType)
        }
    }
}
