/*
 * Holds LiveVideoLayer as a composable lambda value and passes its modifier straight through.
 */
package com.valroto.fts.mobile.android.ui.common.widgets.doomsdaywidget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

val liveVideoLayerContent: @Composable (Modifier) -> Unit = { modifier: Modifier ->
    LiveVideoLayer(modifier)
}
