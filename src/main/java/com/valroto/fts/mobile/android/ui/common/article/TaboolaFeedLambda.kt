package com.valroto.fts.mobile.android.ui.common.article

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId
import com.valroto.fts.mobile.android.ui.theme.black0
import com.valroto.fts.mobile.android.ui.theme.libertyBlue

// Exposes test tags as resource ids so UI tests can find them
@OptIn(ExperimentalComposeUiApi::class)
internal val testTagsAsResourceIdSemantics: SemanticsPropertyReceiver.() -> Unit = {
    testTagsAsResourceId = true
}

// Draws the content, then a vertical gradient from black0 to libertyBlue over it
internal val gradientOverlay: ContentDrawScope.() -> Unit = {
    drawContent()
    val gradient = Brush.verticalGradient(0f to black0, 1f to libertyBlue)
    drawRect(brush = gradient)
}
