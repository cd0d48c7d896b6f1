/*
 * Pairs a live widget component with its video info; either one may be absent.
 */
package com.valroto.fts.mobile.android.ui.viewmodels

import com.valroto.fts.mobile.network.deniro.model.LiveWidgetComponent
import com.valroto.fts.mobile.player.model.VideoInfo

data class LiveWidgetData(
    val component: LiveWidgetComponent?,
    val videoInfo: VideoInfo?
)
