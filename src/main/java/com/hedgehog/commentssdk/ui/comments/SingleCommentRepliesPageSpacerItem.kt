/*
 * Adds an empty row of fixed height to a lazy list so that content is kept apart by a vertical
 * gap.
 */
package com.hedgehog.commentssdk.ui.comments

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun LazyItemScope.SingleCommentRepliesPageSpacerItem() {
    // Only a height is set, so the gap takes vertical space.
    Spacer(Modifier.height(BOTTOM_TEXT_FIELD_SPACING))
}
